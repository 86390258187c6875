package com.dorreria.lockscreenios.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of length dots, the first count of them filled. The listener hears when count reaches
 * length.
 */
public class PasscodeView extends View {
    public int count;
    public int length = 4;
    public PasscodeCheckListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Grey shows on both the dark lock screen and the light settings screen.
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setLength(int length) {
        this.length = length;
        clear();
    }

    public void addDigit() {
        count++;
        invalidate();
        if (count == length && listener != null) {
            listener.onPasscodeComplete();
        }
    }

    public void clear() {
        count = 0;
        invalidate();
    }

    public void setCheckPassListener(PasscodeCheckListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot is centred in an equal share of the width.
        float step = getWidth() / (float) length;
        float radius = Math.min(step, getHeight()) * 0.35f;
        for (int i = 0; i < length; i++) {
            paint.setStyle(i < count ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
        }
    }

    public interface PasscodeCheckListener {
        void onPasscodeComplete();
    }
}
