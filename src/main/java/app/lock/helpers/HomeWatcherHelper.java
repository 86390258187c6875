/*
 * Holds one static method that accepts a home-watcher callback and returns without using it.
 */
package app.lock.helpers;

public final class HomeWatcherHelper {
    public static void attachHomeListener(HomeWatcher.HomeWatcherCallback listener) {
    }
}
