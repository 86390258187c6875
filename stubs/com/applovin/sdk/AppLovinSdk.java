// Stand-in for the AppLovin SDK (not served here): initialisation reports completion; no ad ever
// loads.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    /** Has no effect: the stand-in mediates nothing. */
    public void setMediationProvider(String provider) {
    }

    /** Reports completion on the main looper. */
    public static void initializeSdk(Context context, Consumer<AppLovinSdkConfiguration> listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.accept(new AppLovinSdkConfiguration()));
    }
}
