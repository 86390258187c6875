/*
 * An accessibility service with empty event and interrupt callbacks and a public static field for
 * holding an instance.
 */
package app.lock.helpers;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityHelperService extends AccessibilityService {
    public static AccessibilityHelperService instance;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
