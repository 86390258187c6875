package com.dorreria.lockscreenios.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Keypad key. Its digit is the android:tag given in the layout; the key shows it and reports it
 * when tapped.
 */
public class NumberImageView extends TextView implements View.OnClickListener {
    public NumberTapListener listener;

    public NumberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(String.valueOf(getTag()));
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setNumberTextViewClick(NumberTapListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onNumberTapped(String.valueOf(getTag()));
        }
    }

    public interface NumberTapListener {
        void onNumberTapped(String number);
    }
}
