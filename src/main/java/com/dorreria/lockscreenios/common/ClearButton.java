package com.dorreria.lockscreenios.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.p00.LockOverlayView;
import com.dorreria.lockscreenios.p00.NotificationAdapter;
import com.dorreria.lockscreenios.p00.NotificationCache;

import java.util.ArrayList;

import app.lock.helpers.ViewAnimationHelper;

/**
 * Clear-all button above the notifications. The first tap widens it to read "Clear"; the second
 * clears every listed package and narrows it back.
 */
public class ClearButton extends TextView implements View.OnClickListener {
    public ButtonClickListener listener;
    public boolean expanded;
    public final ViewAnimationHelper animationHelper;

    public ClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationHelper = new ViewAnimationHelper((int) (72 * getResources().getDisplayMetrics().density), 200);
        setOnClickListener(this);
    }

    /**
     * The listener is the NotificationAdapter; its listener is the lock screen.
     */
    public void setButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setText(expanded ? R.string.lock_clear : R.string.lock_close);
        if (expanded) {
            animationHelper.animateWidth(this);
            return;
        }
        animationHelper.animateWidthToHeight(this);
        NotificationAdapter adapter = (NotificationAdapter) listener;
        NotificationCache cache = adapter.notificationStore;
        // A copy, since each clear removes its package from packageOrder.
        for (String packageName : new ArrayList<>(cache.packageOrder)) {
            ((LockOverlayView) adapter.listener).clearNotification(cache.getNotificationsForPackage(packageName).get(0));
        }
    }

    public interface ButtonClickListener {
    }
}
