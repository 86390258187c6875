/*
 * Wraps the User Messaging Platform consent flow in one shared instance per process.
 * requestConsent first refreshes the stored consent information, and only when that succeeds does
 * it load and show the consent form if one is required. The caller's callback is invoked once
 * either way, with the form's error or the update error. canRequestAds reads the stored consent
 * state, so its answer reflects the most recent completed update.
 */
package com.dorreria.lockscreenios.p00;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentManager {

    private static ConsentManager instance;
    /**
     * Obtained once in the constructor and reused for every update and every canRequestAds call.
     */
    private final ConsentInformation consentInformation;

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Only the first call uses its context; later calls return the existing instance and ignore
     * the argument.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public interface ConsentCallback {
        void onResult(FormError formError);
    }

    private static void showConsentForm(Activity activity, ConsentCallback callback) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            activity,
            formError -> notifyFormDismissed(callback, formError)
        );
    }

    private static void notifyFormDismissed(ConsentCallback callback, FormError formError) {
        callback.onResult(formError);
    }

    private static void notifyUpdateFailed(ConsentCallback callback, FormError error) {
        callback.onResult(error);
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public void requestConsent(Activity activity, ConsentCallback callback) {
        // The debug settings are built with no test devices or forced geography added.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
            .build();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
            .setConsentDebugSettings(debugSettings)
            .build();
        // The success path chains into showConsentForm, so the form step never runs after a failed
        // update.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            () -> showConsentForm(activity, callback),
            formError -> notifyUpdateFailed(callback, formError)
        );
    }
}
