// Stand-in for Audience Network's InterstitialAdListener (com.facebook.ads, an ad service that gets no
// real client here): the callbacks that the stand-in InterstitialAd makes.
package com.facebook.ads;

public interface InterstitialAdListener {

	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onInterstitialDisplayed(Ad ad);

	void onLoggingImpression(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
