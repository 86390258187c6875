package com.dorreria.lockscreenios.common.music;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Elapsed time at the start and remaining time at the end of the music card ("1:05", "-2:40").
 * While playing it advances itself each second and moves the card's time bar to match.
 */
public class MusicTimeView extends FrameLayout {
    public final TextView elapsedText;
    public final TextView remainingText;
    public long position;
    public long duration;
    public boolean playing;
    public OnMusicTimeUpdateListener listener;
    private final Runnable tick = () -> {
        position = Math.min(position + 1000, duration);
        show();
    };

    public MusicTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        elapsedText = addText(Gravity.START);
        remainingText = addText(Gravity.END);
    }

    private TextView addText(int gravity) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(12);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return text;
    }

    public void setOnMusicTimeUpdate(OnMusicTimeUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Positions are in milliseconds. A new call replaces the pending tick, so only one runs.
     */
    public void setTime(long position, long duration, boolean playing) {
        this.position = position;
        this.duration = duration;
        this.playing = playing;
        show();
    }

    private void show() {
        removeCallbacks(tick);
        elapsedText.setText(format(position));
        remainingText.setText("-" + format(Math.max(duration - position, 0)));
        // The bar works in whole seconds, like MusicPlayView's.
        if (listener != null) ((MusicPlayView) listener).timeSeekBar.setProgress((int) (position / 1000));
        if (playing && position < duration) postDelayed(tick, 1000);
    }

    /**
     * Formats milliseconds as m:ss, so 65000 gives "1:05".
     */
    public static String format(long millis) {
        long seconds = millis / 1000;
        return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
    }

    /**
     * Marks the card that owns the time bar this view moves.
     */
    public interface OnMusicTimeUpdateListener {
    }
}
