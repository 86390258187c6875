package com.dorreria.lockscreenios;

import android.app.Activity;
import android.app.Application;

/**
 * The app's Application. SplashActivity sets up the ads only under it.
 */
public class MyApplication extends Application {
    public Activity currentActivity;

    public void registerActivity(Activity activity) {
        this.currentActivity = activity;
    }
}
