package com.dorreria.lockscreenios.common;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.dorreria.lockscreenios.R;

/**
 * ImageView clipped to the card's rounded corners. The outline clips the background too, which
 * is where the music card puts its placeholder.
 */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float radius = context.getResources().getDimension(R.dimen.card_round_corner);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
