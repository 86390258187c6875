/*
 * Tests SettingActivity's rows, exit dialog, lock-screen switch and rate prompt under Robolectric,
 * driving time with idle. The switch checks its grants in a fixed order, overlay first and then
 * the notification listener. It then requests runtime permissions and turns on after a delay.
 * Turning it off stops the running LockScreenService. The rate prompt is stored in the activity's
 * own preferences under "rate", which persist between the opens within one test.
 */
package com.dorreria.lockscreenios.p00;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RatingBar;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.common.setting.SwitchView;
import com.dorreria.lockscreenios.me.language.LanguageActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import p4.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * LockScreenService keeps connected and instance in static fields, which would otherwise leak
     * into the next test in the same process.
     */
    @After
    public void stopService() {
        LockScreenService.connected = false;
        LockScreenService.instance = null;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the screen and lets the delayed rate check run. */
    private static SettingActivity open() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The rate check is posted with a delay, and 1000 ms covers it.
        idle(1000);
        return a;
    }

    private static Dialog rateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may be a closed one or a different dialog, so only a showing dialog
        // with a rating bar counts.
        return d.isShowing() && d.findViewById(R.id.ratingbar) != null ? d : null;
    }

    @Test
    public void rowsOpenTheirScreensAtOnceAndBackAsksToExit() {
        SettingActivity a = open();
        int[] rows = {R.id.wallpaperButton, R.id.pressCodeButton, R.id.notificationButton, R.id.languageButton};
        Class<?>[] screens = {WallpaperActivity.class, PasscodeActivity.class, NotificationActivity.class, LanguageActivity.class};
        Intent next = null;
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // Rows opened from this screen mark the next screen as not the first run.
        assertFalse(next.getBooleanExtra("key_first", true));

        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The activity finishes only after a short delay following the confirm tap.
        idle(200);
        assertTrue(a.isFinishing());
    }

    /** Taps the switch while a grant is missing, taps the dialog's grant button; returns the screen it asked for. */
    private static String tapWithGrantMissing(SettingActivity a, SwitchView sw) {
        sw.performClick();
        // The switch flips on at once, before any grant is checked.
        assertTrue(sw.getChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_grant).performClick();
        idle(499);
        assertTrue(sw.getChecked());
        // After 500 ms the switch turns itself back off, and the lock screen was never enabled.
        idle(1);
        assertFalse(sw.getChecked());
        assertFalse(AppUtils.isLockScreenEnabled(a));
        return shadowOf(a).getNextStartedActivity().getAction();
    }

    @Test
    public void lockSwitchAsksForEachGrantInOrderThenTurnsOnAndOff() {
        SettingActivity a = open();
        SwitchView sw = a.findViewById(R.id.switchPassCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, tapWithGrantMissing(a, sw));
        ShadowSettings.setCanDrawOverlays(true);
        // Once overlay drawing is allowed, the next missing grant is the notification-listener
        // one.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", tapWithGrantMissing(a, sw));
        // Listing this app's service in enabled_notification_listeners is how the listener grant
        // is seen as given.
        Settings.Secure.putString(a.getContentResolver(), "enabled_notification_listeners",
                a.getPackageName() + "/" + LockScreenService.class.getName());

        sw.performClick();
        // With both grants in place, the tap requests the activity's permissions array.
        assertArrayEquals(a.permissions, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // The switch settles on and the lock screen is enabled after the 600 ms delay.
        idle(600);
        assertTrue(sw.getChecked());
        assertTrue(AppUtils.isLockScreenEnabled(a));
        // The lock-none suggestion follows; "don't show again" is remembered.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_dont_show).performClick();
        assertFalse(AppUtils.shouldShowLockNone(a));

        LockScreenService service = Robolectric.buildService(LockScreenService.class).create().get();
        // When the service is marked connected, turning the switch off also makes the service stop
        // itself.
        LockScreenService.connected = true;
        sw.performClick();
        assertFalse(AppUtils.isLockScreenEnabled(a));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void ratePromptIsSeededThenShownUntilNever() {
        SharedPreferences prefs = open().getPreferences(0);
        // The first open only seeds "rate" and shows no prompt.
        assertEquals("rate", prefs.getString("rate", ""));
        assertNull(rateDialog());

        open();
        Dialog d = rateDialog();
        d.findViewById(R.id.rate).performClick();
        // Tapping rate with no stars shows a toast and leaves the dialog open.
        assertEquals("Please add you rate", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // "Never" closes the dialog and stops later opens from showing it.
        d.findViewById(R.id.never_action).performClick();
        assertFalse(d.isShowing());

        SettingActivity a = open();
        assertNull(rateDialog());
        // The rate row still opens it; five stars lead to the store.
        a.findViewById(R.id.rateButton).performClick();
        d = rateDialog();
        ((RatingBar) d.findViewById(R.id.ratingbar)).setRating(5);
        d.findViewById(R.id.rate).performClick();
        // Five stars open the store page for this package and also store "never".
        assertEquals("market://details?id=com.dorreria.lockscreenios", shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(d.isShowing());
        assertEquals("never", prefs.getString("rate", ""));
    }
}
