// Stand-in for AppLovin MAX: every load fails with "no fill", the ad is never ready, and showing
// it reports a display failure.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** Reports a "no fill" failure on the main looper, to the listener set when it runs. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill.")));
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing is ready: reports a display failure on the main looper. */
    public void showAd() {
        MaxAdListener target = listener;
        new Handler(Looper.getMainLooper()).post(
                () -> target.onAdDisplayFailed(null, new MaxError(-1, "Ad not ready.")));
    }

    /** Has no effect: the stand-in holds nothing to release. */
    public void destroy() {
    }
}
