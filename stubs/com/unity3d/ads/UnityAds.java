// Stand-in for Unity Ads (com.unity3d.ads, an ad service that gets no real client here). It has no
// dashboard and plays nothing: initialize makes ready, on the main thread, the placements that the app
// has asked about with isReady, and show of a ready placement reports it started and completed.
// Every listener that initialize is handed is kept and hears every placement.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {

	public enum FinishState { ERROR, COMPLETED }

	public enum UnityAdsError { INVALID_ARGUMENT }

	private static final List<IUnityAdsListener> listeners = new ArrayList<>();
	private static final Set<String> asked = new LinkedHashSet<>();
	private static final Set<String> ready = new HashSet<>();

	private UnityAds() {
	}

	public static boolean isReady(String placementId) {
		if (ready.contains(placementId)) {
			return true;
		}
		asked.add(placementId);
		return false;
	}

	public static void initialize(Activity activity, String gameId, final IUnityAdsListener listener, boolean testMode) {
		listeners.add(listener);
		Handler main = new Handler(Looper.getMainLooper());
		if (gameId == null || gameId.isEmpty()) {
			main.post(new Runnable() {
				public void run() {
					listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id");
				}
			});
			return;
		}
		main.post(new Runnable() {
			public void run() {
				List<String> placements = new ArrayList<>(asked);
				asked.clear();
				ready.addAll(placements);
				for (String placementId : placements) {
					for (IUnityAdsListener each : new ArrayList<>(listeners)) {
						each.onUnityAdsReady(placementId);
					}
				}
			}
		});
	}

	public static void show(Activity activity, String placementId) {
		List<IUnityAdsListener> each = new ArrayList<>(listeners);
		if (!ready.remove(placementId)) {
			for (IUnityAdsListener listener : each) {
				listener.onUnityAdsFinish(placementId, FinishState.ERROR);
			}
			return;
		}
		for (IUnityAdsListener listener : each) {
			listener.onUnityAdsStart(placementId);
		}
		for (IUnityAdsListener listener : each) {
			listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
		}
	}
}
