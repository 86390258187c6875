package com.dorreria.lockscreenios.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button of the music card. It is dimmed while pressed, so a tap shows.
 */
public class ControlButton extends ImageView {

    public ControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.5f : 1f);
    }
}
