/*
 * Notification listener service that also owns the full-screen lock overlay window. Each posted or
 * removed notification goes to backgroundHandler on NotificationCache's loader thread.
 * SnapshotHandler relays it to mainHandler, and there CallbackHandler passes it to the static
 * callback, cast to NotificationCache. A full refresh (message 3) fetches every active
 * notification on the loader thread, applies the silent filter and replaces the cache's list on
 * the main thread. onCreate measures the screen in portrait terms and registers LockScreenReceiver
 * for screen, boot and phone-state broadcasts, with this service as the receiver's host.
 */
package com.dorreria.lockscreenios.p00;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.receivers.LockScreenReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import p4.AppUtils;
import p4.LockScreenHost;

public class LockScreenService extends NotificationListenerService implements LockScreenHost {
    /**
     * Set in the constructor, but getInstance hands it out only while the listener is connected.
     */
    public static LockScreenService instance;
    /**
     * Portrait size in pixels, set in onCreate and used by createLayoutParams as the overlay
     * window size.
     */
    public int screenHeight;
    public int screenWidth;

    /**
     * CallbackHandler casts this to NotificationCache, so only that type may be stored here. It is
     * cleared in onDestroy.
     */
    public static ServiceCallback callback;
    /**
     * True between onListenerConnected and onListenerDisconnected. getActiveNotifications is
     * called only while it is true.
     */
    public static boolean connected;
    public final Handler.Callback backgroundCallback = new SnapshotHandler();
    public final Handler.Callback mainCallback = new CallbackHandler(this);
    public AtomicBoolean removedForCall = new AtomicBoolean(false);
    /**
     * Both handlers share message codes: 1 posted, 2 removed, 3 full snapshot. The loader thread
     * must already be running when the service is constructed, because its looper is read here.
     */
    public final Handler backgroundHandler = new Handler(NotificationCache.loaderThread.getLooper(), backgroundCallback);
    public final Handler mainHandler = new Handler(Looper.getMainLooper(), mainCallback);
    /**
     * True from onCreate until onDestroy.
     */
    public static boolean running;
    public LockScreenReceiver receiver;
    public WindowManager windowManager;
    public LockOverlayView overlayView;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed after being
        // started.
        return START_STICKY;
    }

    public interface ServiceCallback {
    }

    public LockScreenService() {
        instance = this;
    }

    /**
     * Returns null while the listener is disconnected, so callers must null-check the result, as
     * NotificationActivity does.
     */
    public static LockScreenService getInstance() {
        if (connected) {
            return instance;
        }
        return null;
    }

    /**
     * Queues a full refresh on the loader thread; the resulting list reaches the cache later, on
     * the main thread.
     */
    public void requestActiveNotifications() {
        this.backgroundHandler.obtainMessage(3).sendToTarget();
    }

    // Runs on the main thread and forwards notification events to the cache
    public class CallbackHandler implements Handler.Callback {
        public CallbackHandler(LockScreenService service) {
        }

        @Override
        public boolean handleMessage(Message message) {
            // Each branch drops the event when no callback is registered, so events that arrive
            // before the cache registers are lost.
            if (message.what == 1) {
                if (LockScreenService.callback != null) {
                    ((NotificationCache) LockScreenService.callback).onNotificationPosted(((NotificationHolder) message.obj).notification);
                }
            } else if (message.what == 2) {
                if (LockScreenService.callback != null) {
                    ((NotificationCache) LockScreenService.callback).onNotificationRemoved(((NotificationHolder) message.obj).notification);
                }
            } else if (message.what == 3) {
                // obj may be null when getActiveNotifications returned null; it is passed to
                // replaceAll unchanged.
                if (callback != null) {
                    ((NotificationCache) callback).replaceAll((List) message.obj);
                }
            }
            return true;
        }
    }

    // Runs on the loader thread; fetches active notifications and posts results to the main thread
    public class SnapshotHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            Message reply;
            // Posted and removed events are only relayed. They share one loader queue with
            // snapshot requests, so they reach the main thread in the order they were queued.
            if (message.what == 1 || message.what == 2) {
                reply = mainHandler.obtainMessage(message.what, message.obj);
            } else if (message.what == 3) {
                List<StatusBarNotification> notifications;
                // While disconnected, an empty list is sent instead of querying the system.
                if (connected) {
                    try {
                        StatusBarNotification[] notificationList = getActiveNotifications();
                        if (notificationList != null) {
                            notifications = new ArrayList<>(Arrays.asList(notificationList));
                            // The same filter as onNotificationPosted, so a snapshot holds only
                            // what individual posts would have let through.
                            notifications.removeIf(n -> isSilentFiltered(n));
                        } else {
                            notifications = null;
                        }
                    } catch (SecurityException unused) {
                        Log.e("NotificationListener", "SecurityException: failed to fetch notifications");
                        notifications = new ArrayList<>();
                    }
                } else {
                    notifications = new ArrayList<>();
                }
                reply = mainHandler.obtainMessage(message.what, notifications);
            } else {
                // Unknown codes are consumed without a reply.
                return true;
            }
            reply.sendToTarget();
            return true;
        }
    }

    public class NotificationHolder {
        public final StatusBarNotification notification;

        public NotificationHolder(LockScreenService notificationListener, StatusBarNotification statusBarNotification) {
            // The result is discarded. The call dereferences the argument, so a null notification
            // fails here on the listener thread rather than later on the main thread.
            statusBarNotification.getPackageName();
            this.notification = statusBarNotification;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        // Any orientation other than portrait swaps the real display size. Example: a real size of
        // 2400x1080 in landscape gives screenWidth 1080 and screenHeight 2400.
        boolean landscape = getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
        if (landscape) {
            this.screenWidth = point.y;
            this.screenHeight = point.x;
        } else {
            this.screenWidth = point.x;
            this.screenHeight = point.y;
        }
        this.removedForCall.set(false);
        running = true;
        // The host is set before registration, so it is already in place when the first broadcast
        // arrives.
        this.receiver = new LockScreenReceiver();
        this.receiver.serviceHost = this;
        this.windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        // LOCKED_BOOT_COMPLETED exists only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentFilter.addAction(Intent.ACTION_LOCKED_BOOT_COMPLETED);
        }
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.removedForCall.set(false);
        running = false;
        // Undoes onCreate's registration, removes any attached overlay and drops the static
        // callback so no further events reach the cache.
        unregisterReceiver(receiver);
        removeOverlayWindow();
        callback = null;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        connected = true;
        // Each reconnect triggers a full snapshot, since individual posts are not delivered while
        // the listener is disconnected.
        requestActiveNotifications();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        connected = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        super.onNotificationPosted(statusBarNotification);
        // Filtered posts never reach the cache. Removals are not filtered, so a removal can name a
        // notification the cache never received.
        if (isSilentFiltered(statusBarNotification)) {
            return;
        }
        this.backgroundHandler.obtainMessage(1, new NotificationHolder(this, statusBarNotification)).sendToTarget();
    }

    /**
     * While the silent filter is on, notifications ranked IMPORTANCE_LOW or below are left out.
     */
    public boolean isSilentFiltered(StatusBarNotification statusBarNotification) {
        Ranking ranking = new Ranking();
        return AppUtils.preferences(this).getBoolean("system_notify_enable", false)
                && getCurrentRanking().getRanking(statusBarNotification.getKey(), ranking)
                && ranking.getImportance() <= NotificationManager.IMPORTANCE_LOW;
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        super.onNotificationRemoved(statusBarNotification);
        this.backgroundHandler.obtainMessage(2, new NotificationHolder(this, statusBarNotification)).sendToTarget();
    }

    /**
     * An already attached overlay is reused: true schedules its automatic show, false resets its
     * state and refreshes it. Otherwise a new view is created and added. overlayView is assigned
     * before addView, so if adding fails it holds an unattached view, and the next call replaces
     * it.
     */
    public void addOverlayWindow(boolean showImmediately) {
        if (this.windowManager == null) {
            Log.d("NotificationListener", "addOverlayWindow return by mWindowManager == null");
            return;
        }
        LockOverlayView lockView = this.overlayView;
        if (lockView != null && lockView.isAttachedToWindow()) {
            Log.d("NotificationListener", "lockView return by already attached to window");
            if (showImmediately) {
                lockView.scheduleAutoShow();
            } else {
                lockView.updateState(false);
                lockView.refresh();
            }
        } else {
            try {
                lockView = new LockOverlayView(getApplicationContext());
                this.overlayView = lockView;
                this.windowManager.addView(this.overlayView, createLayoutParams());
            } catch (WindowManager.BadTokenException unused) {
                Log.d("NotificationListener", "addOverlayWindow BadTokenException");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only an attached overlay is removed. removeViewImmediate detaches it synchronously, and
     * clearing the reference makes the next add build a new view; an unattached view stays
     * referenced.
     */
    public void removeOverlayWindow() {
        if (this.windowManager == null) {
            Log.d("NotificationListener", "removeGestureOverlayWindow return by mWindowManager == null");
            return;
        }
        if (this.overlayView == null) {
            Log.d("NotificationListener", "removeGestureOverlayWindow return by mOverlayWindow == null");
        } else if (!this.overlayView.isAttachedToWindow()) {
            Log.d("NotificationListener", "removeGestureOverlayWindow return by !mOverlayWindow.isAttachedToWindow");
        } else {
            this.windowManager.removeViewImmediate(this.overlayView);
            this.overlayView = null;
            Log.d("NotificationListener", "removeGestureOverlayWindow");
        }
    }

    @SuppressLint("WrongConstant")
    public final WindowManager.LayoutParams createLayoutParams() {
        int type;
        int flags;
        // Older OPPO devices need a system window type instead of a toast window
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            boolean oppo = false;
            // Any failure while reading the manufacturer counts as a device that is not OPPO.
            try {
                oppo = Build.MANUFACTURER.toLowerCase().contains("oppo");
            } catch (Exception unused) {
            }
            if (oppo) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                }
            } else {
                type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        // The two flag sets differ only in FLAG_LAYOUT_ATTACHED_IN_DECOR, which is added from API
        // 22.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                    WindowManager.LayoutParams.FLAG_LAYOUT_ATTACHED_IN_DECOR | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        } else {
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }

        // The window takes the portrait size from onCreate at offset 0,0 and is opaque. The lines
        // below pin it to the top-left, lock it to portrait and hide the system bars in immersive
        // mode.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(this.screenWidth, this.screenHeight, 0, 0, type, flags, PixelFormat.OPAQUE);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.windowAnimations = R.style.GestureAnimation;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        return layoutParams;
    }
}
