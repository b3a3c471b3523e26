// Stand-in for AdMob's AdRequest (com.google.android.gms.ads, an ad service not served to this build).
// A request carries nothing: the stand-in fetches no ads.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
