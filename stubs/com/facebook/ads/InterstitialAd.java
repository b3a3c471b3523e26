// Stand-in for Audience Network's InterstitialAd (com.facebook.ads, an ad service that gets no real
// client here). It fetches and draws nothing: a placement id that is set loads at once, on the main
// thread, and show() runs the display, impression and dismiss callbacks.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

	private final String placementId;
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		final Ad ad = this;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (placementId == null || placementId.isEmpty()) {
					listener.onError(ad, new AdError("No placement id"));
				} else {
					loaded = true;
					listener.onAdLoaded(ad);
				}
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		listener.onInterstitialDisplayed(this);
		listener.onLoggingImpression(this);
		listener.onInterstitialDismissed(this);
	}

	public void destroy() {
		loaded = false;
	}
}
