// Stand-in for the consent platform (not served here): one ConsentInformation per process, and
// no consent form is ever needed.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /** No form is required: reports dismissal with no error on the main looper. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        Consumer<FormError> onFormDismissed) {
        new Handler(Looper.getMainLooper()).post(() -> onFormDismissed.accept(null));
    }
}
