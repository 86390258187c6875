/*
 * Checks the notification settings screen: tapping each row flips its switch and stores the
 * setting. Turning on the silent filter while the service counts as connected makes the cache drop
 * its stale entry, because a fresh snapshot is requested. The test sets LockScreenService's static
 * connected and callback fields by hand, and stopService resets the statics after the test so that
 * other tests start disconnected.
 */
package com.dorreria.lockscreenios.p00;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.common.setting.SwitchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import p4.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    @After
    public void stopService() {
        // These statics outlive the test instance, so they are cleared after each test.
        LockScreenService.connected = false;
        LockScreenService.instance = null;
        LockScreenService.callback = null;
    }

    @Test
    public void rowTapsFlipSwitchesAndTakeEffect() {
        // A connected service whose cache holds a stale entry: the silent filter asks for a fresh snapshot.
        Robolectric.buildService(LockScreenService.class).create();
        LockScreenService.connected = true;
        NotificationCache cache = new NotificationCache();
        cache.packageOrder.add("stale.package");
        LockScreenService.callback = cache;

        NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Notifications start enabled. The showNotify row's switch is switchHideNotify, so
        // checking it turns notifications off.
        assertTrue(AppUtils.isNotificationEnabled(a));
        a.findViewById(R.id.showNotify).performClick();
        a.findViewById(R.id.hideContent).performClick();
        a.findViewById(R.id.filterSilentNotiItem).performClick();
        assertTrue(((SwitchView) a.findViewById(R.id.switchHideNotify)).getChecked());
        assertTrue(((SwitchView) a.findViewById(R.id.switchHideContent)).getChecked());
        assertTrue(((SwitchView) a.findViewById(R.id.filterSilentNoti)).getChecked());
        assertFalse(AppUtils.isNotificationEnabled(a));
        // Hide content is stored under hide_content and the silent filter under
        // system_notify_enable.
        assertTrue(AppUtils.preferences(a).getBoolean("hide_content", false));
        assertTrue(AppUtils.preferences(a).getBoolean("system_notify_enable", false));
        // The snapshot is loaded on the loader thread and delivered on the main thread. The active
        // set is empty, so the cache ends empty and stale.package is dropped.
        shadowOf(NotificationCache.loaderThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cache.packageOrder.isEmpty());

        // The switch itself flips back too, and the screen shows the stored state when opened again.
        a.findViewById(R.id.switchHideNotify).performClick();
        assertTrue(AppUtils.isNotificationEnabled(a));
        // A fresh screen reads the stored values, so the three switches must match what was saved.
        a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertFalse(((SwitchView) a.findViewById(R.id.switchHideNotify)).getChecked());
        assertTrue(((SwitchView) a.findViewById(R.id.switchHideContent)).getChecked());
        assertTrue(((SwitchView) a.findViewById(R.id.filterSilentNoti)).getChecked());
    }
}
