// Stand-in for the native-ad slot of the settings and language screens: no ad service is served here,
// so the slot keeps its activity and stays empty.
package com.dorreria.lockscreenios.me;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewNative extends FrameLayout {
    private Activity activity;

    public ViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
