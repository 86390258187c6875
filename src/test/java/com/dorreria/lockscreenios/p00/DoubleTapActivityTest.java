/*
 * Checks that the double-tap switch depends on the accessibility helper service. While the service
 * is not enabled, the screen shows the switch off and also clears the stored flag. Turning the
 * switch on then stores true and opens the accessibility settings. Once the service is listed in
 * the secure setting, the stored value shows, and turning it off only stores false.
 */
package com.dorreria.lockscreenios.p00;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.common.setting.SwitchView;

import app.lock.helpers.AccessibilityHelperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p4.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class DoubleTapActivityTest {
    @Test
    public void offWithoutAccessibilityAndTurningOnOpensItsSettings() {
        Context c = RuntimeEnvironment.getApplication();
        // The flag starts as true; after setup both the switch and the stored flag read false, so
        // opening the screen without the service clears it.
        AppUtils.setDoubleTapEnabled(c, true);
        DoubleTapActivity a = Robolectric.buildActivity(DoubleTapActivity.class).setup().get();
        SwitchView sw = a.findViewById(R.id.switchDoubleTap);
        assertFalse(sw.getChecked() || AppUtils.isDoubleTapEnabled(a));

        // The click goes to the usePassCode row, not to the switch, and still flips the switch.
        a.findViewById(R.id.usePassCode).performClick();
        assertTrue(sw.getChecked() && AppUtils.isDoubleTapEnabled(a));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // Once the service is on, the stored choice shows; turning it off opens nothing.
        Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                c.getPackageName() + "/" + AccessibilityHelperService.class.getName());
        a = Robolectric.buildActivity(DoubleTapActivity.class).setup().get();
        sw = a.findViewById(R.id.switchDoubleTap);
        assertTrue(sw.getChecked());
        sw.performClick();
        assertFalse(AppUtils.isDoubleTapEnabled(a));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
