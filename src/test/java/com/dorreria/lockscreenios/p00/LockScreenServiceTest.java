/*
 * Tests the lock screen service on its own. The overlay window is added on screen off only while
 * the feature is enabled. Phone call states remove the overlay and restore it. The silent filter
 * drops low-importance notifications both from single posts and from full snapshots. RankedService
 * supplies a ranking map so that importance can be set, and a NotificationCache is installed as
 * the service's static callback. Results are read from its packageOrder after both loopers are
 * drained.
 */
package com.dorreria.lockscreenios.p00;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.UserHandle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import p4.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric's ranking map is empty; this one ranks "a.low" low and the rest default. */
    public static class RankedService extends LockScreenService {
        @Override
        public RankingMap getCurrentRanking() {
            // The key and importance fields are written by reflection. The key must equal getKey
            // of the a.low notification with id 1 built by sbn, which the test asserts.
            Ranking low = new Ranking();
            ReflectionHelpers.setField(low, "mKey", "0|a.low|1|null|0");
            ReflectionHelpers.setField(low, "mImportance", NotificationManager.IMPORTANCE_LOW);
            // Keys that are missing from this map, such as those of b.high and c.high, are not
            // treated as low importance.
            return new RankingMap(new Ranking[]{low});
        }
    }

    /**
     * Every notification built here has uid 0, no tag and a post time equal to its id.
     */
    private static StatusBarNotification sbn(String pkg, int id) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c").setContentTitle("T").build();
        return new StatusBarNotification(pkg, pkg, id, null, 0, 0, 0, n, UserHandle.getUserHandleForUid(0), id);
    }

    /**
     * The same two-looper drain as in the overlay test, but in 100 ms steps.
     */
    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(NotificationCache.loaderThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * After the service is created, its listener-connected callback is called directly.
     */
    private LockScreenService connect(Class<? extends LockScreenService> type) {
        LockScreenService service = Robolectric.setupService(type);
        service.onListenerConnected();
        return service;
    }

    /** screen off adds the overlay window, only while the lock screen is enabled. */
    @Test
    public void screenOffAddsOverlayWhileEnabled() {
        LockScreenService service = connect(LockScreenService.class);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // The lock screen is not enabled yet, so screen off adds no overlay.
        assertNull(service.overlayView);

        AppUtils.setLockScreenEnabled(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(service.overlayView.isAttachedToWindow());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) service.overlayView.getLayoutParams()).type);
    }

    /**
     * The shadow telephony state is set before the broadcast, so that the receiver reads the new
     * state; both loopers are then drained.
     */
    private void callState(int state) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
    }

    /** Ringing removes an attached overlay, also when it rings twice; idle restores only what ringing removed. */
    @Test
    public void ringingRemovesAndIdleRestores() {
        AppUtils.setLockScreenEnabled(app, true);
        LockScreenService service = connect(LockScreenService.class);
        // Ringing and then idle, with no overlay attached, leave it null: idle restores only an
        // overlay that ringing removed.
        callState(TelephonyManager.CALL_STATE_RINGING);
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(service.overlayView);

        service.addOverlayWindow(false);
        idle();
        callState(TelephonyManager.CALL_STATE_RINGING);
        // A second ringing must not lose track of the removal done by the first; idle still brings
        // the overlay back.
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(service.overlayView);
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(service.overlayView.isAttachedToWindow());
    }

    /** The silent filter leaves a low-importance notification out of posted events and snapshots. */
    @Test
    public void silentFilterLeavesOutLowImportance() {
        AppUtils.setSilentNotifyEnabled(app, true);
        LockScreenService service = connect(RankedService.class);
        NotificationCache cache = new NotificationCache();
        LockScreenService.callback = cache;
        StatusBarNotification low = sbn("a.low", 1);
        assertEquals("0|a.low|1|null|0", low.getKey());
        service.onNotificationPosted(low);
        service.onNotificationPosted(sbn("b.high", 2));
        idle();
        assertEquals(Collections.singletonList("b.high"), cache.packageOrder);

        shadowOf(service).addActiveNotification(low);
        shadowOf(service).addActiveNotification(sbn("c.high", 3));
        // The snapshot replaces the order rather than adding to it: b.high from before is gone,
        // and only c.high remains.
        service.requestActiveNotifications();
        idle();
        assertEquals(Collections.singletonList("c.high"), cache.packageOrder);
    }
}
