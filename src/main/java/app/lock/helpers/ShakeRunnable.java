/*
 * When run, makes a swipe button bob up and down while a hint text slides up and fades in and out.
 * run builds two translate animations. The button's animation rises by 2% of its parent's height
 * and plays back in reverse. Its listener starts the hint's slide when the button starts and
 * restarts it on some repeats. The hint's own listener fades the text in as each slide starts and
 * out when it ends. Nothing happens unless both views are non-null.
 */
package app.lock.helpers;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dorreria.lockscreenios.me.SwipeButton2;

public class ShakeRunnable implements Runnable {
    private final SwipeButton2 button;
    private int shakeCount;
    private final TextView hintView;

    public ShakeRunnable(SwipeButton2 button, TextView hintView) {
        this.button = button;
        this.hintView = hintView;
    }

    public class FadeAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            hintView.animate().alpha(1.0f).setDuration(668L).start();
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            hintView.animate().alpha(0.0f).setDuration(568L).setInterpolator(new AccelerateInterpolator()).start();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
    }

    public class ShakeRepeatListener implements Animation.AnimationListener {
        public final TranslateAnimation shakeAnimation;
        public ShakeRepeatListener(TranslateAnimation shakeAnimation) {
            this.shakeAnimation = shakeAnimation;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Resetting here keeps the odd/even repeat check aligned if the same button animation
            // is started again.
            shakeCount = 0;
            hintView.startAnimation(shakeAnimation);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            shakeCount = 0;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Repeats are numbered from 0 by shakeCount. The hint therefore restarts on repeats 1
            // and 3, which under REVERSE are the moments the button begins rising again.
            if (shakeCount % 2 != 0) {
                hintView.startAnimation(shakeAnimation);
            }
            shakeCount++;
        }
    }

    @Override
    public void run() {
        if (hintView != null && button != null) {
            // The hint slides up into place from 5% of the parent's height below it, over 989 ms.
            TranslateAnimation shakeAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.05f, Animation.RELATIVE_TO_PARENT, 0.0f);
            shakeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            shakeAnimation.setDuration(989L);
            shakeAnimation.setAnimationListener(new FadeAnimationListener());
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.02f);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimation.setDuration(868L);
            // Repeat count 5 gives six 868 ms passes, about 5.2 s in all, alternating up and down.
            translateAnimation.setRepeatCount(5);
            translateAnimation.setAnimationListener(new ShakeRepeatListener(shakeAnimation));
            button.startAnimation(translateAnimation);
        }
    }
}
