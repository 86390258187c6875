/*
 * Keeps an in-memory list of current notifications and an ordered list of their packages, and
 * reports each change to an optional listener. Post, removal and package-clear events run under
 * one lock, update both lists together and then call the listener with an index into packageOrder.
 * replaceAll rebuilds both lists from a full snapshot and signals a reload. Each event handler
 * swallows any exception, so a failing notification or listener never propagates back to the
 * caller. A background handler thread is started when the class loads and exposed as loaderThread.
 */
package com.dorreria.lockscreenios.p00;

import android.os.Build;
import android.os.HandlerThread;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class NotificationCache implements LockScreenService.ServiceCallback {
    /**
     * Holds each package once, and index 0 is the package added most recently; listener indices
     * point into this list.
     */
    public final ArrayList<String> packageOrder = new ArrayList<String>();
    public final ArrayList<StatusBarNotification> notifications = new ArrayList<StatusBarNotification>();

    private final Object lock = new Object();
    // Notifications whose tag contains one of these are skipped
    private final List<String> ignoredPackages = Collections.singletonList("com.notificationsios.lockscreenios");

    /**
     * May stay null; every callback site checks it first.
     */
    public NotificationListener listener;

    static {
        // Started in the static initializer, so the thread is already running by the time any code
        // reads loaderThread.
        HandlerThread handlerThread = new HandlerThread("lockscreen-loader");
        loaderThread = handlerThread;
        handlerThread.start();
    }

    public static final HandlerThread loaderThread;

    public interface NotificationListener {

        void onNotificationChanged(int index, StatusBarNotification statusBarNotification);

        void onNotificationsReloaded();

        void onPackageAdded(int index);

        void onPackageRemoved(StatusBarNotification statusBarNotification, int index);
    }

    private boolean isIgnored(StatusBarNotification statusBarNotification) {
        // Any package whose name contains this text is skipped whatever its tag; the tag check
        // below is also a substring match.
        if (statusBarNotification.getPackageName().contains("app.music")) {
            return true;
        }
        if (statusBarNotification.getTag() != null) {
            String tag = statusBarNotification.getTag();
            Iterator<String> iterator = ignoredPackages.iterator();
            while (iterator.hasNext()) {
                if (tag.contains(iterator.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onNotificationPosted(StatusBarNotification posted) {
        synchronized (lock) {
            // A re-post with an existing key is appended again; only the charging_state tag gets
            // the replace-before-add handling.
            try {
                if (!isIgnored(posted)) {
                    String packageName = posted.getPackageName();
                    Iterator<StatusBarNotification> it;
                    StatusBarNotification n;
                    // Only the latest charging state notification is kept
                    if ((posted.getTag() != null) && (posted.getTag().equals("charging_state"))) {
                        it = notifications.iterator();
                        while (it.hasNext()) {
                            n = it.next();
                            if ((n.getTag() != null) && (n.getTag().equals("charging_state"))) {
                                // The break right after the list removal keeps the iterator from
                                // advancing over the modified list.
                                notifications.remove(n);
                                break;
                            }
                        }
                    }
                    notifications.add(posted);
                    if (!packageOrder.contains(packageName)) {
                        // A new package goes to the front, shifting every existing index up by
                        // one, so it is reported as index 0.
                        packageOrder.add(0, packageName);
                        if (listener != null) {
                            listener.onPackageAdded(0);
                        }
                    } else {
                        if (listener != null) {
                            // For a known package the listener gets that package's current
                            // position, which insertion order leaves unchanged.
                            listener.onNotificationChanged(packageOrder.indexOf(packageName), posted);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * From API 24 the stored objects themselves are returned; the parallel stream still collects
     * them in list order. Older versions get clones. An unknown package yields an empty list.
     */
    public List<StatusBarNotification> getNotificationsForPackage(String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return notifications
                .stream()
                .parallel()
                .filter(notification -> matchesPackage(packageName, notification))
                .collect(Collectors.toList());
        }
        ArrayList<StatusBarNotification> clones = new ArrayList<>();
        for (StatusBarNotification notification : notifications) {
            if (notification.getPackageName().equals(packageName)) {
                clones.add(notification.clone());
            }
        }
        return clones;
    }

    private static boolean matchesPackage(String packageName, StatusBarNotification statusBarNotification) {
        return statusBarNotification.getPackageName().equals(packageName);
    }

    /**
     * Runs without the lock, applies no charging_state deduplication and fires only the reload
     * callback. Because each new package is inserted at 0, input packages A, B, A, C produce
     * packageOrder C, B, A.
     */
    public void replaceAll(List<StatusBarNotification> list) {
        notifications.clear();
        packageOrder.clear();
        for (StatusBarNotification notification : list) {
            if (!isIgnored(notification)) {
                String packageName = notification.getPackageName();
                // Stores a clone, so later changes to the caller's objects do not reach the cache.
                notifications.add(notification.clone());
                if (!packageOrder.contains(packageName)) {
                    packageOrder.add(0, packageName);
                }
            }
        }
        if (listener != null) {
            listener.onNotificationsReloaded();
        }
    }

    /**
     * Matches by key (package, id, tag and user), and removes that notification. The package leaves
     * packageOrder only when none of its notifications remain, and the reported index is its
     * position before removal. A package not in packageOrder triggers no callback.
     */
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        synchronized (lock) {
            try {
                Iterator<StatusBarNotification> it = notifications.iterator();
                while (it.hasNext()) {
                    StatusBarNotification notification = it.next();
                    // Only the first key match is removed; the break avoids advancing the iterator
                    // after the list changed.
                    if (notification.getKey().equals(statusBarNotification.getKey())) {
                        notifications.remove(notification);
                        break;
                    }
                }
                String packageName = statusBarNotification.getPackageName();
                int index = packageOrder.indexOf(packageName);
                if (index != -1) {
                    // Recounted after the removal above, so the last notification of a package
                    // drops the package itself.
                    if (getNotificationsForPackage(packageName).size() == 0) {
                        packageOrder.remove(index);
                        if (listener != null) {
                            listener.onPackageRemoved(statusBarNotification, index);
                        }
                    } else {
                        if (listener != null) {
                            listener.onNotificationChanged(index, statusBarNotification);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Drops every cached notification of the argument's package plus its packageOrder entry; the
     * argument supplies only the package name and the object passed to the listener.
     */
    public void onPackageCleared(StatusBarNotification statusBarNotification) {
        synchronized (lock) {
            try {
                String packageName = statusBarNotification.getPackageName();
                // Matched here, as getNotificationsForPackage returns clones below API 24.
                Iterator<StatusBarNotification> it = notifications.iterator();
                while (it.hasNext()) {
                    if (matchesPackage(packageName, it.next())) {
                        it.remove();
                    }
                }
                int index = packageOrder.indexOf(packageName);
                if (index != -1) {
                    packageOrder.remove(index);
                    if (listener != null) {
                        listener.onPackageRemoved(statusBarNotification, index);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
