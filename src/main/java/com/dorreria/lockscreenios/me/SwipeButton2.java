package com.dorreria.lockscreenios.me;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The bottom button of the lock screen: dragged up with SwipeDismissTouchListener to unlock, and
 * bounced by ShakeRunnable to hint at it.
 */
public class SwipeButton2 extends TextView {
    public SwipeButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
