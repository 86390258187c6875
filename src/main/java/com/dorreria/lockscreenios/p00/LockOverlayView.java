package com.dorreria.lockscreenios.p00;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.service.notification.StatusBarNotification;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.me.SwipeButton2;

import java.io.File;

import app.lock.helpers.HomeWatcher;
import app.lock.helpers.ShakeRunnable;
import app.lock.helpers.SwipeDismissTouchListener;
import p4.AppUtils;

/**
 * The lock screen the service lays over the device's own: wallpaper, clock, status bar,
 * notifications and the swipe-up button, with the passcode screen above them when a passcode is
 * asked for. pendingIntent or launchIntent is what opens once it unlocks.
 */
public class LockOverlayView extends FrameLayout implements PasscodeScreen.PasscodeListener, NotificationAdapter.ItemActionListener,
        SwipeDismissTouchListener.SwipeDismissCallback, HomeWatcher.HomeWatcherCallback {
    public Context context;
    public PendingIntent pendingIntent;
    public Intent launchIntent;
    public ViewGroup passcodeContainer;
    public ImageView wallpaperView;
    public SwipeButton2 swipeButton;
    public TextView hintText;
    public final NotificationCache cache = new NotificationCache();
    public final HomeWatcher homeWatcher;

    public LockOverlayView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.lock_screen, this);
        wallpaperView = findViewById(R.id.wallpaper);
        hintText = findViewById(R.id.swipe_hint);
        swipeButton = findViewById(R.id.swipe_button);
        SwipeDismissTouchListener touchListener = new SwipeDismissTouchListener();
        touchListener.listener = this;
        swipeButton.setOnTouchListener(touchListener);
        passcodeContainer = findViewById(R.id.passcode_container);
        ((PasscodeScreen) findViewById(R.id.passcode_screen)).setListenerPassCodeScreen(this);
        // The service hands its notification events to this view's cache from now on.
        LockScreenService.callback = cache;
        NotificationAdapter adapter = new NotificationAdapter(context, cache);
        adapter.listener = this;
        RecyclerView list = findViewById(R.id.notification_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        homeWatcher = new HomeWatcher(context);
        homeWatcher.setHomeListener(this);
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        homeWatcher.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        homeWatcher.unregister();
    }

    /**
     * Reloads the saved wallpaper (the bundled one when none is saved) and asks the connected
     * service for a snapshot of its notifications.
     */
    public void refresh() {
        File file = AppUtils.getOriginalFile(context);
        if (file.exists()) {
            wallpaperView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        } else {
            wallpaperView.setImageResource(R.drawable.default_wp1);
        }
        LockScreenService service = LockScreenService.getInstance();
        if (service != null) {
            service.requestActiveNotifications();
        }
    }

    public void scheduleAutoShow() {
        refresh();
        postDelayed(this::showHint, 500);
    }

    public void showHint() {
        new ShakeRunnable(swipeButton, hintText).run();
    }

    /**
     * With a passcode set the passcode screen asks for it first; otherwise what is pending opens
     * and the lock screen goes.
     */
    public void requestUnlock() {
        if (AppUtils.isPasscodeEnabled(context) && !AppUtils.getPasscode(context).isEmpty()) {
            updateState(true);
            return;
        }
        try {
            if (pendingIntent != null) {
                pendingIntent.send();
            }
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }
        } catch (PendingIntent.CanceledException | SecurityException e) {
            // A cancelled pending intent or a refused launch still unlocks.
        }
        unlock();
    }

    public void unlock() {
        pendingIntent = null;
        launchIntent = null;
        if (LockScreenService.instance != null) {
            LockScreenService.instance.removeOverlayWindow();
        }
    }

    /**
     * Back to the lock face; what was waiting for the passcode is dropped.
     */
    public void hidePasscodeScreen(boolean animate) {
        pendingIntent = null;
        launchIntent = null;
        if (animate) {
            passcodeContainer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
        }
        passcodeContainer.setVisibility(GONE);
    }

    public void updateState(boolean showPasscode) {
        if (showPasscode) {
            passcodeContainer.setVisibility(VISIBLE);
        } else {
            hidePasscodeScreen(false);
        }
    }

    public void sendContentIntent(StatusBarNotification sbn) {
        pendingIntent = sbn.getNotification().contentIntent;
        requestUnlock();
    }

    public void openNotification(StatusBarNotification sbn) {
        launchIntent = context.getPackageManager().getLaunchIntentForPackage(sbn.getPackageName());
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        requestUnlock();
    }

    /**
     * Cancels every notification of the package through the connected service and drops the
     * package from the list.
     */
    public void clearNotification(StatusBarNotification sbn) {
        LockScreenService service = LockScreenService.getInstance();
        if (service != null) {
            for (StatusBarNotification notification : cache.getNotificationsForPackage(sbn.getPackageName())) {
                service.cancelNotification(notification.getKey());
            }
        }
        cache.onPackageCleared(sbn);
    }

    @Override
    public void onDismiss() {
        requestUnlock();
    }

    @Override
    public void onRelease() {
        showHint();
    }

    @Override
    public void onPress() {
    }

    @Override
    public void onHomeKey() {
        showHint();
    }

    @Override
    public void onRecentApps() {
        showHint();
    }
}
