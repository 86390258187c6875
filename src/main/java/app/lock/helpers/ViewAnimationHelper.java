/*
 * Runs short view animations that share one duration. These grow or shrink a view's layout width,
 * fade one view out and then make another visible, or fade a view in. Width animations step an int
 * from the view's measured width to a target and write each value into the layout params,
 * requesting layout every frame. Fade-outs attach a listener that sets the second view VISIBLE
 * once the fade ends.
 */
package app.lock.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public class ViewAnimationHelper {
    /**
     * Width in pixels that animateWidth ends at; duration is the length in milliseconds of every
     * animation here.
     */
    public int targetWidth;
    public int duration;

    public ViewAnimationHelper(int targetWidth, int duration) {
        this.targetWidth = targetWidth;
        this.duration = duration;
    }

    public void animateWidth(View view) {
        // Starts from the measured width, which is 0 if the view has not been measured yet. A 300
        // px view with targetWidth 120 shrinks over duration.
        ValueAnimator animator = ValueAnimator.ofInt(view.getMeasuredWidth(), targetWidth);
        animator.addUpdateListener(new WidthToTargetListener(view));
        animator.setDuration(duration);
        animator.start();
    }

    public class WidthToTargetListener implements ValueAnimator.AnimatorUpdateListener {
        public final View view;

        public WidthToTargetListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // getLayoutParams must be non-null, so the view needs layout params; requestLayout
            // makes the new width apply on the next layout pass.
            view.getLayoutParams().width = (int) animation.getAnimatedValue();
            view.requestLayout();
        }
    }

    /**
     * The shown view's alpha is left as is. The faded view ends at alpha 0 but keeps its
     * visibility and still takes up space.
     */
    public void fadeOutThenShow(View fadeOutView, View showView) {
        fadeOutView.animate()
                .alpha(0.0f)
                .setDuration(duration)
                .setListener(new ShowAfterFadeListener(showView))
                .start();
    }

    public class ShowAfterFadeListener extends AnimatorListenerAdapter {
        public final View view;

        public ShowAfterFadeListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void animateWidthToHeight(View view) {
        // The target is the height measured at call time, so a 400 by 100 view narrows to 100
        // wide; later height changes are not followed.
        ValueAnimator animator = ValueAnimator.ofInt(view.getMeasuredWidth(), view.getMeasuredHeight());
        animator.addUpdateListener(new WidthToHeightListener(view));
        animator.setDuration(duration);
        animator.start();
    }

    public class WidthToHeightListener implements ValueAnimator.AnimatorUpdateListener {
        public final View view;

        public WidthToHeightListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            view.getLayoutParams().width = (int) animation.getAnimatedValue();
            view.requestLayout();
        }
    }

    public void fadeOutAndReveal(View fadeView, View showView) {
        fadeView.animate()
                .alpha(0.0f)
                .setDuration(duration)
                .setListener(new RevealAfterFadeListener(showView))
                .start();
    }

    public class RevealAfterFadeListener extends AnimatorListenerAdapter {
        public final View view;

        public RevealAfterFadeListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only alpha is animated, so a view that is GONE or INVISIBLE stays hidden.
     */
    public void fadeIn(View view) {
        view.animate()
                .alpha(1.0f)
                .setDuration(duration)
                .start();
    }
}
