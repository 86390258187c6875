// Stand-in for the consent platform: every info update succeeds, and ads may be requested from
// the first successful update on.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class ConsentInformation {
    private boolean updated;

    public boolean canRequestAds() {
        return updated;
    }

    /** Succeeds on the main looper; onFailure is never called. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         Runnable onSuccess, Consumer<FormError> onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            updated = true;
            onSuccess.run();
        });
    }
}
