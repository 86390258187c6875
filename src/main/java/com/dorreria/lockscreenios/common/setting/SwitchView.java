package com.dorreria.lockscreenios.common.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import app.lock.helpers.SwitchStateCreator;
import k4.OnCheckedChangeListener;

/**
 * On/off switch: a green track with the knob on the right when on, a grey track with the knob on
 * the left when off. A tap flips it and tells the listener.
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setCheckedAndNotify(!checked));
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state without telling the listener, as screens do when they load a stored value.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /**
     * Sets the state and tells the listener, even when the state is unchanged.
     */
    public void setCheckedAndNotify(boolean checked) {
        setChecked(checked);
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    public boolean getChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(checked ? 0xFF4CD964 : 0xFFB0B0B5);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? getWidth() - radius : radius, radius, radius - 2, paint);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.checked = checked;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setChecked(savedState.checked);
    }

    /**
     * Keeps the on/off state across recreation.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final SwitchStateCreator CREATOR = new SwitchStateCreator();
        public boolean checked;

        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            checked = source.readInt() != 0;
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(checked ? 1 : 0);
        }
    }
}
