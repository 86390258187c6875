// Stand-in for the native-ad slot of the exit dialog: no ad service is served here,
// so the slot keeps its activity and stays empty.
package com.dorreria.lockscreenios.me;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewNativeExit extends FrameLayout {
    private Activity activity;

    public ViewNativeExit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
