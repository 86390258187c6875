package com.dorreria.lockscreenios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does and prints each screen it reaches, e.g. "SplashActivity ->
 * ActivityPolicy" on a first start: the launcher activity comes from the manifest through the
 * package manager, each screen runs for ten seconds of main-looper time (ads and consent are the
 * stand-ins of stubs/, which fail), then the last activity it started is followed. Not a test: it
 * runs only when named, `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> screens = new ArrayList<>();
        while (intent != null && screens.size() < 10) {
            if (intent.getComponent() == null) {
                screens.add(String.valueOf(intent.getAction()));
                break;
            }
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(screen, intent).setup();
            screens.add(screen.getSimpleName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // the last activity started is the one on top, the screen that shows
            intent = null;
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                intent = next;
            }
        }
        System.out.println(String.join(" -> ", screens));
    }
}
