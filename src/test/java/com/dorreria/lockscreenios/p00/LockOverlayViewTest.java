/*
 * Exercises the overlay that the service attaches when the screen turns off: status bar fields,
 * the hint animation, swipe to unlock, the passcode pad and the notification list. Before each
 * test, lockScreen enables the feature, connects the service, sends SCREEN_OFF and keeps the
 * attached view. Work moves between two loopers, the NotificationCache loader thread and the main
 * thread, so the helpers drain both after each step. Notifications are built by hand with a
 * content intent whose action shows which one was opened.
 */
package com.dorreria.lockscreenios.p00;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorreria.lockscreenios.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import p4.AppUtils;

/** A tall screen, so that every row of the list is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class LockOverlayViewTest {
    /**
     * The one application used for preferences, broadcasts and the record of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private LockScreenService service;
    private LockOverlayView view;

    /** The lock screen as the program shows it: service connected, screen off, overlay attached. */
    @Before
    public void lockScreen() {
        AppUtils.setLockScreenEnabled(app, true);
        service = Robolectric.setupService(LockScreenService.class);
        // The listener-connected callback is called directly on the created service.
        service.onListenerConnected();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // Read from the service after the broadcast has been handled; the service sets it to null
        // once the overlay is removed.
        view = service.overlayView;
    }

    /**
     * Three rounds of draining the loader thread, then 600 ms of main-thread time, cover work that
     * passes back and forth between the two. A single round could leave results that one side
     * posted to the other still waiting.
     */
    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(NotificationCache.loaderThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    private void post(String pkg, int id, String action) {
        // Both the request code and the action come from the id, so each pending intent is
        // distinct and can be recognised by its action once started.
        PendingIntent intent = PendingIntent.getActivity(app, id, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(app, "c").setContentTitle("T" + id).setContentText("B" + id)
                .setContentIntent(intent).build();
        // The last argument, the post time, equals the id, so a higher id counts as a newer
        // notification.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 0, 0, 0, n, UserHandle.getUserHandleForUid(0), id);
        service.onNotificationPosted(sbn);
        idle();
    }

    /**
     * Returns null for a position that is not laid out, which the tall screen avoids. Item counts
     * run one above the number of packages, and package rows start at position 1.
     */
    private NotificationAdapter.NotificationViewHolder row(int position) {
        RecyclerView list = view.findViewById(R.id.notification_list);
        return (NotificationAdapter.NotificationViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Sends the event at x 10 and the given y, with down time and event time both set to now.
     */
    private void touch(View v, int action, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    /** wallpaper, status bar, hint on recents; swiping the button up unlocks. */
    @Test
    public void swipeUpUnlocks() {
        assertNotNull(((ImageView) view.findViewById(R.id.wallpaper)).getDrawable());
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 47));
        idle();
        assertEquals("47%", ((TextView) view.findViewById(R.id.battery_icon)).getText().toString());
        assertEquals(app.getString(R.string.no_service), ((TextView) view.findViewById(R.id.carrier)).getText().toString());

        View button = view.findViewById(R.id.swipe_button);
        assertNull(button.getAnimation());
        // Robolectric ends view animations when the looper idles, so the receiver is called itself.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // Only the receiver for CLOSE_SYSTEM_DIALOGS gets the "recentapps" reason, which
            // starts the hint animation on the swipe button.
            if (w.intentFilter.hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                w.broadcastReceiver.onReceive(app, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
            }
        }
        assertNotNull(button.getAnimation());
        // A 50 px move up leaves the overlay attached. Moving to y 0 removes it and clears
        // overlayView, with no UP event needed.
        touch(button, MotionEvent.ACTION_DOWN, 2000);
        touch(button, MotionEvent.ACTION_MOVE, 1950);
        assertTrue(view.isAttachedToWindow());
        touch(button, MotionEvent.ACTION_MOVE, 0);
        assertFalse(view.isAttachedToWindow());
        assertNull(service.overlayView);
    }

    /** with a passcode on, "Open" asks for it; a wrong code shakes and clears, the right one starts the app. */
    @Test
    public void passcodeThenPendingApp() {
        AppUtils.setPasscodeEnabled(app, true);
        AppUtils.savePasscode(app, "1234");
        post(app.getPackageName(), 1, "x.one");
        // row(1) is the only package row here, and its content button asks for the passcode
        // instead of opening the app.
        row(1).contentButton.performClick();
        assertEquals(View.VISIBLE, view.passcodeContainer.getVisibility());
        PasscodeScreen screen = view.findViewById(R.id.passcode_screen);
        // Four presses of the same wrong key fill the code: the dot count resets to 0, a shake
        // animation starts, the overlay stays and nothing is started.
        for (int id : new int[]{R.id.button_8, R.id.button_8, R.id.button_8, R.id.button_8}) {
            view.findViewById(id).performClick();
        }
        assertEquals(0, screen.passcodeView.count);
        assertNotNull(screen.passcodeView.getAnimation());
        assertTrue(view.isAttachedToWindow());
        assertNull(shadowOf(app).getNextStartedActivity());

        // By the test's own comments, button_0 to button_3 enter the saved 1234, which removes the
        // overlay and starts an activity.
        for (int id : new int[]{R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3}) {
            view.findViewById(id).performClick();
        }
        assertFalse(view.isAttachedToWindow());
        Intent started = shadowOf(app).getNextStartedActivity();
        // What starts is SplashActivity, not the notification's own intent.
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Each showing of the passcode screen starts empty: "12" typed before the screen went off is dropped, then "1234" unlocks. */
    @Test
    public void eachPasscodeShowingStartsEmpty() {
        AppUtils.setPasscodeEnabled(app, true);
        AppUtils.savePasscode(app, "1234");
        View button = view.findViewById(R.id.swipe_button);
        // Two rounds, each turning the screen off and on and swiping up to show the pad. The first
        // round types two digits, the second the full code. If the first two digits carried over,
        // the second entry would be wrong and the overlay would stay attached.
        for (int[] typed : new int[][]{{R.id.button_0, R.id.button_1}, {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3}}) {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            idle();
            touch(button, MotionEvent.ACTION_DOWN, 2000);
            touch(button, MotionEvent.ACTION_MOVE, 0);
            touch(button, MotionEvent.ACTION_UP, 0);
            for (int id : typed) {
                view.findViewById(id).performClick();
            }
        }
        assertFalse(view.isAttachedToWindow());
    }

    /** rows per package, newest first, stack text and backgrounds; clear one (Clear or the close button), clear all; a card tap opens it. */
    @Test
    public void notificationsGroupClearAndOpen() {
        // Four notifications from three packages; a.one posts twice, so its row becomes a stack.
        post("a.one", 1, "x.one");
        post("a.one", 2, "x.two");
        post("b.two", 3, "x.three");
        post("c.three", 4, "x.four");
        RecyclerView list = view.findViewById(R.id.notification_list);
        assertEquals(4, list.getAdapter().getItemCount());
        // Newest package first: c.three, posted last, sits at position 1, b.two at 2 and a.one at
        // 3.
        assertEquals("c.three", row(1).appName.getText().toString());
        NotificationAdapter.NotificationViewHolder stack = row(3);
        // The stack shows its newest entry, T2 and B2, plus a count of the entries behind it.
        assertEquals("T2", stack.titleText.getText().toString());
        assertEquals("B2", stack.bodyText.getText().toString());
        assertEquals("1 more", stack.moreText.getText().toString());
        assertEquals(View.GONE, row(2).moreText.getVisibility());
        // Stacked rows and single rows are given different background drawables.
        assertEquals(R.drawable.bg_notifi_item_2, shadowOf(stack.clearButton.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_notifi_item_1, shadowOf(row(2).clearButton.getBackground()).getCreatedFromResId());

        // Clear drops the package
        row(1).clearButton.performClick();
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("b.two", row(1).appName.getText().toString());
        TextView clearAll = list.findViewById(R.id.clear_button);
        // The first tap on clear all only changes its label to Clear; the second tap removes every
        // package row, leaving one item.
        clearAll.performClick();
        assertEquals("Clear", clearAll.getText().toString());
        clearAll.performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());

        // The app line's close button drops the package too; a tap on the card opens the
        // notification it shows, the package's last.
        post("d.four", 5, "x.five");
        post("d.four", 6, "x.six");
        post("e.five", 7, "x.seven");
        // After the new posts, e.five is at row 1; its close button drops that package, leaving
        // d.four.
        row(1).dismissButton.performClick();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        row(1).itemView.performClick();
        assertFalse(view.isAttachedToWindow());
        // The d.four card opens the newest notification it holds, id 6, whose action is x.six.
        assertEquals("x.six", shadowOf(app).getNextStartedActivity().getAction());
    }

    /** Hide content: titles show, bodies are left out, also on a row that showed one before. */
    @Test
    public void hideContentLeavesBodiesOut() {
        post("a.one", 1, "x.one");
        assertEquals("B1", row(1).bodyText.getText().toString());
        // The setting is read when a row is bound, so the next post rebinds row 1 without its
        // body.
        AppUtils.setHideContent(app, true);
        post("a.one", 2, "x.two");
        assertEquals("T2", row(1).titleText.getText().toString());
        assertEquals("", row(1).bodyText.getText().toString());
    }
}
