package com.dorreria.lockscreenios.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.p00.SettingActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BounceScrollView2Test {
    @Test
    public void settingsHeaderGrowsWhilePulledPastTheTop() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View scroll = activity.findViewById(R.id.bounceScrollView);
        View header = activity.findViewById(R.id.header_layout);

        drag(scroll, MotionEvent.ACTION_DOWN, 100);
        drag(scroll, MotionEvent.ACTION_MOVE, 200);
        drag(scroll, MotionEvent.ACTION_MOVE, 300);
        View content = ((ViewGroup) scroll).getChildAt(0);
        // the content follows the finger and the header grows by the pulled distance
        assertTrue(content.getTranslationY() > 0);
        assertEquals(1 + content.getTranslationY() / header.getMeasuredHeight(), header.getScaleY(), 0.01f);

        drag(scroll, MotionEvent.ACTION_UP, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, header.getScaleY(), 0.001f);
        assertEquals(0f, content.getTranslationY(), 0.001f);
    }

    private static void drag(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
    }
}
