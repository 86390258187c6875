/*
 * Drives the time display inside a music card on a Robolectric activity. After each setTime call
 * and each advance of the main-looper clock, it checks the elapsed text, the negative remaining
 * text and the card's seek bar. The bar counts whole seconds, so 605000 ms shows progress 605 on a
 * bar whose max is 700.
 */
package com.dorreria.lockscreenios.common.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicTimeViewTest {
    private MusicTimeView time;

    /**
     * Compares both labels as strings and also the seek bar of the card that owns the view, so
     * each tick has to update all three at once.
     */
    private void assertShows(String elapsed, String remaining, int bar, MusicPlayView card) {
        assertEquals(elapsed, time.elapsedText.getText().toString());
        assertEquals(remaining, time.remainingText.getText().toString());
        assertEquals(bar, card.timeSeekBar.getProgress());
    }

    /**
     * Moves the paused main looper's clock forward, which runs any ticks posted within that many
     * seconds.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void showsMinutesAndSecondsAndTicksOnlyWhilePlaying() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MusicPlayView card = new MusicPlayView(activity, null);
        activity.setContentView(card);
        card.timeSeekBar.setMax(700);
        time = card.timeView;

        // Paused at 605000 of 665000 ms: 605 s is shown as 10:05, and the 60 s left as -1:00.
        // Three idle seconds change nothing, because no tick runs while paused.
        time.setTime(605000, 665000, false);
        assertShows("10:05", "-1:00", 605, card);
        idle(3);
        assertShows("10:05", "-1:00", 605, card);

        // a second call while playing replaces the pending tick: one second a second
        time.setTime(5000, 68000, true);
        time.setTime(5000, 68000, true);
        assertShows("0:05", "-1:03", 5, card);
        idle(1);
        assertShows("0:06", "-1:02", 6, card);

        // stops at the end, never past it
        time.setTime(66000, 68000, true);
        // Starting from 66000 of 68000 ms, five idle seconds would reach 71 s, but the display
        // stops at 68 s, showing 1:08 and -0:00.
        idle(5);
        assertShows("1:08", "-0:00", 68, card);
    }
}
