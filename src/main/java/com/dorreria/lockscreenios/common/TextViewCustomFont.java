/*
 * Renders text in one of four bundled font assets chosen by an integer code: 1 is light, 2
 * ultralight, 3 medium, and anything else regular. The code comes either from the customFont
 * attribute at construction or from setupFont later. The view also fades itself in or out when its
 * visibility actually changes.
 */
package com.dorreria.lockscreenios.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorreria.lockscreenios.R;

public class TextViewCustomFont extends TextView {
    public Context context;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;

    public TextViewCustomFont(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.context = context;
        String fontPath = "fonts/SFRegular.otf";
        if (attributeSet != null) {
            TypedArray values = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.customFont});
            // A missing attribute reads as 0, which keeps the regular font. Codes outside 1 to 3
            // do the same.
            int customFont = values.getInt(0, 0);
            switch (customFont) {
                case 1:
                    fontPath = "fonts/SFProTextLight.otf";
                    break;
                case 2:
                    fontPath = "fonts/SFProTextUltralight.otf";
                    break;
                case 3:
                    fontPath = "fonts/SFProTextMedium.otf";
                    break;
            }
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
            // The typed array is recycled once the value has been read, as TypedArray expects.
            values.recycle();
        } else {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
        }
        // Standard platform fade animations, loaded once per view and reused on each visibility
        // change.
        fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeOutAnimation= AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
    }

    /**
     * Animates only on a real change. Becoming VISIBLE enables the view and fades it in, while
     * INVISIBLE or GONE disables it and fades it out; the new visibility is applied right after
     * the animation starts. The null checks cover any call made before the constructor has loaded
     * the animations.
     */
    public void setVisibility(int visibility) {
        if (getVisibility()!=visibility) {
            if (visibility == VISIBLE) {
                setEnabled(true);
                if (fadeInAnimation!=null) startAnimation(fadeInAnimation);
            } else {
                setEnabled(false);
                if (fadeOutAnimation!=null) startAnimation(fadeOutAnimation);
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * Lets callers switch font at runtime with the same codes as the customFont attribute, e.g. 3
     * loads the medium font.
     */
    public void setupFont(int font) {
        applyFont(font);
    }

    private void applyFont(int status) {
        String fontPath = "fonts/SFRegular.otf";
        if (status == 1) {
            fontPath = "fonts/SFProTextLight.otf";
        } else if (status == 2) {
            fontPath = "fonts/SFProTextUltralight.otf";

        } else if (status == 3) {
            fontPath = "fonts/SFProTextMedium.otf";

        }

        // A new Typeface is created from assets on each call.
        this.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
    }
}
