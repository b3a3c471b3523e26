// Stand-in for AdMob's AdListener (com.google.android.gms.ads, an ad service not served to this build).
// Each callback does nothing unless a subclass overrides it.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
