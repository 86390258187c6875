package com.dorreria.lockscreenios.me;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be dragged past the top or bottom at half the finger's speed and
 * springs back on release. Each step of the pull and of the spring back is reported to the
 * listener, ending with a distance of 0.
 */
public class BounceScrollView2 extends ScrollView {
    private OnOverScrollListener listener;
    private float lastY;
    private float downY;
    /**
     * Content offset: positive when pulled down past the top, negative past the bottom.
     */
    private float pull;

    public BounceScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        this.listener = listener;
    }

    // A drag that starts on a row reaches onTouchEvent only after the scroll view intercepts it,
    // so the last y is kept here too. ScrollView takes no drag while its content fits, so a
    // vertical drag past the touch slop toward an edge it can't scroll past is taken here.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        lastY = ev.getY();
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !canScrollVertically(dy > 0 ? -1 : 1)
                && Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - lastY;
        lastY = ev.getY();
        View content = getChildAt(0);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE
                && (pull != 0 || (dy > 0 && !canScrollVertically(-1)) || (dy < 0 && !canScrollVertically(1)))) {
            // Dragged back across the edge the pull stops at 0 and normal scrolling takes over.
            boolean top = pull > 0 || (pull == 0 && dy > 0);
            pull = top ? Math.max(0, pull + dy / 2) : Math.min(0, pull + dy / 2);
            pullTo(content, pull, top);
            return true;
        }
        if (pull != 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            boolean top = pull > 0;
            ValueAnimator back = ValueAnimator.ofFloat(pull, 0).setDuration(250);
            back.addUpdateListener(animator -> pullTo(content, (float) animator.getAnimatedValue(), top));
            back.start();
            pull = 0;
        }
        return super.onTouchEvent(ev);
    }

    private void pullTo(View content, float distance, boolean top) {
        content.setTranslationY(distance);
        if (listener != null) listener.onOverScroll(top, !top, (int) Math.abs(distance));
    }

    public interface OnOverScrollListener {
        void onOverScroll(boolean top, boolean bottom, int distance);
    }
}
