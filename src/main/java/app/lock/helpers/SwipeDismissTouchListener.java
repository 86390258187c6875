/*
 * Lets a view be dragged vertically and fires a dismiss callback once the drag fades it out. A
 * press records where the finger is relative to the view's current offset. Each move shifts the
 * view by a damped distance and lowers its alpha, and release or cancel animates it back. After a
 * dismiss, dragging stays true, so further moves are consumed untouched until the next press.
 */
package app.lock.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

@SuppressLint("ClickableViewAccessibility")
public class SwipeDismissTouchListener implements View.OnTouchListener {
    public SwipeDismissCallback listener;
    public boolean dragging = false;
    public float downY;

    public interface SwipeDismissCallback {
        void onDismiss();
        void onRelease();
        void onPress();
    }

    public class ResetAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (listener != null) {
                listener.onRelease();
            }
        }
    }

    public final void animateReset(View view) {
        if (view != null) {
            view.animate()
                    .alpha(1.0f)
                    .translationY(0.0f)
                    .setDuration(255L)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new ResetAnimatorListener())
                    .start();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (dragging && action == MotionEvent.ACTION_MOVE) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                // Subtracting the current translation lets a new drag continue from where the view
                // already sits instead of jumping.
                downY = event.getRawY() - view.getTranslationY();
                if (listener != null) {
                    listener.onPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                animateReset(view);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getRawY() - downY;
                // The damping factor is constant: 0.39 to the power 0.3 is about 0.754, under the
                // 0.9 cap. The view therefore moves about 0.246 of the finger's travel, so 100 px
                // of drag gives about 25 px.
                float clampedDelta = deltaY * (1.0f - Math.min(new AccelerateInterpolator(0.15f).getInterpolation(0.39f), 0.9f));
                view.setTranslationY(clampedDelta);
                if (listener != null) {
                    // Alpha reaches zero when the offset equals a fifth of width plus one. For a
                    // 1000 px wide view that is 200.2 px of offset, about 814 px of finger travel.
                    // Without a listener the view moves but its alpha never changes.
                    float alpha = 1.0f - (Math.abs(clampedDelta) / (((view.getMeasuredWidth() + 1) * 0.2f)));
                    view.setAlpha(alpha);
                    if (alpha <= 0.0f) {
                        listener.onDismiss();
                        dragging = true;
                        animateReset(view);
                    }
                    return true;
                }
                break;
        }
        return true;
    }
}
