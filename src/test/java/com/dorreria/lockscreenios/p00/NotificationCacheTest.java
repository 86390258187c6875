/*
 * Drives NotificationCache under Robolectric by posting, removing and replacing notifications
 * built by sbn, then checks packageOrder, the per-package lists and the callbacks a recording
 * listener saw. listen installs a listener that writes each callback as a short string into
 * events, so a single list comparison checks both the order and the indices of the events. JUnit
 * builds a new instance for each test, so cache and events start empty every time.
 */
package com.dorreria.lockscreenios.p00;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationCacheTest {
    private final NotificationCache cache = new NotificationCache();
    private final List<String> events = new ArrayList<>();

    /**
     * Builds a notification for package pkg and passes id both as the id and as the last argument,
     * the post time, so a higher id also counts as posted later.
     */
    private static StatusBarNotification sbn(String pkg, int id, String tag) {
        // A channel id is required by the builder; its value plays no part in these tests.
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c").build();
        return new StatusBarNotification(pkg, pkg, id, tag, 0, 0, 0, n, UserHandle.getUserHandleForUid(0), id);
    }

    private void listen() {
        // Any callback left out of a test's expected list shows up as an extra string and fails
        // the comparison.
        cache.listener = new NotificationCache.NotificationListener() {
            public void onNotificationChanged(int index, StatusBarNotification sbn) { events.add("changed " + index); }
            public void onNotificationsReloaded() { events.add("reloaded"); }
            public void onPackageAdded(int index) { events.add("added " + index); }
            public void onPackageRemoved(StatusBarNotification sbn, int index) { events.add("removed " + index); }
        };
    }

    /** New packages go first, a known one keeps its place; the listener hears the indices the rows use. */
    @Test
    public void packageOrderAndRemovalByKey() {
        listen();
        // Package "a" is new, so it is inserted at index 0 and reported as "added 0".
        cache.onNotificationPosted(sbn("a", 1, null));
        // Package "b" is also new and goes in front of "a", so it is reported at index 0 too and
        // "a" moves to index 1.
        cache.onNotificationPosted(sbn("b", 2, null));
        // Package "a" is already listed at index 1, so it keeps that place and the listener hears
        // "changed 1", not a second add.
        cache.onNotificationPosted(sbn("a", 3, null));
        assertEquals(Arrays.asList("b", "a"), cache.packageOrder);
        assertEquals(Arrays.asList("added 0", "added 0", "changed 1"), events);

        // Removal matches the key: package "a" keeps one notification and stays listed.
        cache.onNotificationRemoved(sbn("a", 1, null));
        assertEquals(Arrays.asList("b", "a"), cache.packageOrder);
        // Only id 3 is left because removal matched the key of id 1; the package as a whole was
        // not dropped.
        assertEquals(3, cache.getNotificationsForPackage("a").get(0).getId());
        // Removing the last notification of "a" drops the package and reports the index it held,
        // which gives events 3 and 4: "changed 1" then "removed 1".
        cache.onNotificationRemoved(sbn("a", 3, null));
        assertEquals(Arrays.asList("b"), cache.packageOrder);
        assertEquals(Arrays.asList("changed 1", "removed 1"), events.subList(3, 5));

        // The old content ("b") is discarded. Package "x" is listed first, "y" is then put in
        // front of it, and the second "x" keeps its place, which gives the order y, x.
        cache.replaceAll(Arrays.asList(sbn("x", 4, null), sbn("y", 5, null), sbn("x", 6, null)));
        assertEquals(Arrays.asList("y", "x"), cache.packageOrder);
        // The whole replacement is reported as one "reloaded" event, not as one add per package.
        assertEquals("reloaded", events.get(5));

        // Another package's notification with the same id stays.
        cache.onNotificationRemoved(sbn("y", 4, null));
        assertEquals(Arrays.asList("y", "x"), cache.packageOrder);
        assertEquals(2, cache.getNotificationsForPackage("x").size());
    }

    /** Music apps and this app's own tag are left out; only the latest charging_state is kept. */
    @Test
    public void ignoredAndChargingStateKeptOnce() {
        // Neither notification is stored, so the cache stays at size 0 after both posts.
        cache.onNotificationPosted(sbn("com.app.music.player", 1, null));
        cache.onNotificationPosted(sbn("b", 2, "com.notificationsios.lockscreenios:x"));
        assertEquals(0, cache.notifications.size());
        // replaceAll applies the same filter as posting: only "c" is listed.
        cache.replaceAll(Arrays.asList(sbn("com.app.music.player", 1, null), sbn("c", 3, null)));
        assertEquals(Arrays.asList("c"), cache.packageOrder);

        cache.onNotificationPosted(sbn("android", 7, "charging_state"));
        // The second charging_state notification has a different id but replaces the first instead
        // of being added next to it.
        cache.onNotificationPosted(sbn("android", 8, "charging_state"));
        List<StatusBarNotification> charging = cache.getNotificationsForPackage("android");
        assertEquals(1, charging.size());
        assertEquals(8, charging.get(0).getId());
    }
}
