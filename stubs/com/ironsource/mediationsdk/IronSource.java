// Stand-in for the IronSource SDK (not served here): every interstitial load fails with "no
// fill", none is ever ready, and showing one reports a show failure.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, BANNER }

    private static InterstitialListener interstitialListener;

    /** Has no effect: the stand-in needs no key. */
    public static void init(Activity activity, String appKey, AD_UNIT adUnit) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Reports a "no fill" failure on the main looper, to the listener set when it runs (callers
     * load before they set the listener).
     */
    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> interstitialListener
                .onInterstitialAdLoadFailed(new IronSourceError(204, "No fill.")));
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    /** Nothing is ready: reports a show failure on the main looper. */
    public static void showInterstitial() {
        InterstitialListener target = interstitialListener;
        new Handler(Looper.getMainLooper()).post(
                () -> target.onInterstitialAdShowFailed(new IronSourceError(-1, "Ad not ready.")));
    }

    /** Has no effect: the stand-in keeps no activity state. */
    public static void onPause(Activity activity) {
    }

    /** Has no effect: the stand-in keeps no activity state. */
    public static void onResume(Activity activity) {
    }
}
