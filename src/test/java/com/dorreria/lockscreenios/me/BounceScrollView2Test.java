/*
 * Opens the settings screen on a configuration tall enough that the list needs no scrolling, then
 * feeds raw touch events to the bounce scroll view. A pull that starts on a clickable row has to
 * move the content and scale the header, and on release both must animate back. That pull must not
 * count as a tap on the row, while a later plain tap still starts the wallpaper screen exactly
 * once.
 */
package com.dorreria.lockscreenios.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.p00.SettingActivity;
import com.dorreria.lockscreenios.p00.WallpaperActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tall phone, on which the whole settings list fits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BounceScrollView2Test {
    @Test
    public void settingsHeaderGrowsWhilePulledFromARow() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View scroll = activity.findViewById(R.id.bounceScrollView);
        View header = activity.findViewById(R.id.header_layout);
        View row = activity.findViewById(R.id.wallpaperButton);
        // y is the middle of the row, taken from its top and half its height, so the DOWN event
        // lands on the row.
        float y = row.getTop() + row.getHeight() / 2f;
        // Precondition: the row is clickable, so it could claim the gesture, and the list cannot
        // scroll down, so pulling it is purely an overscroll.
        assertTrue(row.isClickable() && !scroll.canScrollVertically(1));

        drag(scroll, MotionEvent.ACTION_DOWN, y);
        drag(scroll, MotionEvent.ACTION_MOVE, y + 100);
        drag(scroll, MotionEvent.ACTION_MOVE, y + 300);
        View content = ((ViewGroup) scroll).getChildAt(0);
        // the content follows the finger and the header grows by the pulled distance
        assertTrue(content.getTranslationY() > 0);
        // The expected scale is 1 plus the translation divided by the header's measured height;
        // for example, 150 px of pull on a 300 px header gives 1.5.
        assertEquals(1 + content.getTranslationY() / header.getMeasuredHeight(), header.getScaleY(), 0.01f);

        drag(scroll, MotionEvent.ACTION_UP, y + 300);
        // One second of main-looper time lets the release animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, header.getScaleY(), 0.001f);
        assertEquals(0f, content.getTranslationY(), 0.001f);
        // Nothing has started, so the pull that ended over the row was not taken as a click.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a tap on the row still opens its screen, once
        drag(scroll, MotionEvent.ACTION_DOWN, y);
        drag(scroll, MotionEvent.ACTION_UP, y);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Gives each event the same down time and event time at x 50 and sends it through
     * dispatchTouchEvent, so both the scroll view's interception and the row's click handling run.
     */
    private static void drag(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
    }
}
