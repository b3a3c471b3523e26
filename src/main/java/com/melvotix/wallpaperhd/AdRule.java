package com.melvotix.wallpaperhd;

/**
 * Parses a comma list of at least eight fields. If any check fails, every field stays 0 or "".
 */
public class AdRule {

	long maxShows;
	long timeOut;
	long maxClicks;
	long startCount;
	long multiple;
	long maxDaily;
	String network;
	String adId;

	/**
	 * True only if the whole string parses as a long. For example, "" and "1.5" both give false.
	 */
	public boolean isNumeric(String str) {
		try {
			Long.parseLong(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	public AdRule(String msg) {

		// Spaces are stripped from each field before use. For example, "5, 2, 3, 4, 0, 6, AB, x"
		// gives 5, 2, 3, 4, multiple 1, 6, network "ab" and adId "x".
		String[] arrOfStr = msg.split(",");

		if (arrOfStr.length > 7) {

			if (isNumeric(arrOfStr[0].replace(" ", "")) &&
					isNumeric(arrOfStr[1].replace(" ", "")) &&
					isNumeric(arrOfStr[2].replace(" ", "")) &&
					isNumeric(arrOfStr[3].replace(" ", "")) &&
					isNumeric(arrOfStr[4].replace(" ", "")) &&
					isNumeric(arrOfStr[5].replace(" ", ""))) {

				maxShows = Long.parseLong(arrOfStr[0].replace(" ", ""));
				timeOut = Long.parseLong(arrOfStr[1].replace(" ", ""));
				maxClicks = Long.parseLong(arrOfStr[2].replace(" ", ""));
				startCount = Long.parseLong(arrOfStr[3].replace(" ", ""));
				multiple = Long.parseLong(arrOfStr[4].replace(" ", ""));

				// multiple is held at 1 or more after a successful parse. The fallback branches
				// leave it at 0.
				if (multiple < 1) {
					multiple = 1;
				}

				maxDaily = Long.parseLong(arrOfStr[5].replace(" ", ""));
				network = arrOfStr[6].replace(" ", "").toLowerCase();
				adId = arrOfStr[7].replace(" ", "");

			} else {
				maxShows = 0;
				timeOut = 0;
				maxClicks = 0;
				startCount = 0;
				multiple = 0;
				maxDaily = 0;
				network = "";
				adId = "";
			}
		} else {
			maxShows = 0;
			timeOut = 0;
			maxClicks = 0;
			startCount = 0;
			multiple = 0;
			maxDaily = 0;
			network = "";
			adId = "";
		}
	}


}
