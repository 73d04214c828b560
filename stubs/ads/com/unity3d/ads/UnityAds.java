package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity Ads SDK, an ad service that is not rebuilt here: ready once
 * initialised, and show only logs that an ad was shown. The game id is not kept.
 */
public class UnityAds {

	private static boolean ready;

	public static void initialize(Activity activity, String gameId, boolean testMode) {
		ready = true;
	}

	public static boolean isReady() {
		return ready;
	}

	public static void show(Activity activity) {
		// Only logs here; the Unity Ads SDK displays a full-screen ad.
		Log.e("UnityAds", "ad shown");
	}
}
