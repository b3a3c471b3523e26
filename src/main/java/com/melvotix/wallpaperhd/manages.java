package com.melvotix.wallpaperhd;

/**
 * Parses a comma list of at least eight fields. If any check fails, every field stays 0 or "".
 */
public class manages {

	long posing;
	long bears;
	long illustrate;
	long chemistry;
	long factors;
	long prisons;
	String boots;
	String bearings;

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

	public manages(String msg) {

		// Spaces are stripped from each field before use. For example, "5, 2, 3, 4, 0, 6, AB, x"
		// gives 5, 2, 3, 4, factors 1, 6, boots "ab" and bearings "x".
		String[] arrOfStr = msg.split(",");

		if (arrOfStr.length > 7) {

			if (isNumeric(arrOfStr[0].replace(" ", "")) &&
					isNumeric(arrOfStr[1].replace(" ", "")) &&
					isNumeric(arrOfStr[2].replace(" ", "")) &&
					isNumeric(arrOfStr[3].replace(" ", "")) &&
					isNumeric(arrOfStr[4].replace(" ", "")) &&
					isNumeric(arrOfStr[5].replace(" ", ""))) {

				posing = Long.parseLong(arrOfStr[0].replace(" ", ""));
				bears = Long.parseLong(arrOfStr[1].replace(" ", ""));
				illustrate = Long.parseLong(arrOfStr[2].replace(" ", ""));
				chemistry = Long.parseLong(arrOfStr[3].replace(" ", ""));
				factors = Long.parseLong(arrOfStr[4].replace(" ", ""));

				// factors is held at 1 or more after a successful parse. The fallback branches
				// leave it at 0.
				if (factors < 1) {
					factors = 1;
				}

				prisons = Long.parseLong(arrOfStr[5].replace(" ", ""));
				boots = arrOfStr[6].replace(" ", "").toLowerCase();
				bearings = arrOfStr[7].replace(" ", "");

			} else {
				posing = 0;
				bears = 0;
				illustrate = 0;
				chemistry = 0;
				factors = 0;
				prisons = 0;
				boots = "";
				bearings = "";
			}
		} else {
			posing = 0;
			bears = 0;
			illustrate = 0;
			chemistry = 0;
			factors = 0;
			prisons = 0;
			boots = "";
			bearings = "";
		}
	}


}
