/*
 * Runs WallpaperActivity against a list served over HTTP from a local HttpServer whose URL is
 * saved as wallpaper_url. open waits for the background load to finish and then for the main
 * looper to deliver its results. The tests check the grid's cell count, the pick-preview-confirm
 * path that writes the original and blurred files, and how a failed system-wallpaper read is
 * handled. A new server and a fresh Glide are set up for every test.
 */
package com.dorreria.lockscreenios.p00;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.dorreria.lockscreenios.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import p4.AppUtils;

/**
 * The wallpaper screen against a list served on 127.0.0.1. Robolectric's own RenderScript shadow lets
 * RenderScript.create succeed and computes nothing, so NoRenderScript stands for a device without
 * it and the app's software blur runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperActivityTest.NoRenderScript.class)
public class WallpaperActivityTest {
    private HttpServer server;

    /**
     * Making internalCreate throw makes RenderScript creation fail, so the blur falls back to the
     * app's software path.
     */
    @Implements(RenderScript.class)
    public static class NoRenderScript {
        @Implementation
        protected static RenderScript internalCreate(Context c, int sdk, RenderScript.ContextType t, int flags) {
            throw new RSRuntimeException("Error loading RS jni library");
        }
    }

    /** A device that refuses to read the system wallpaper, as without the storage permission. */
    @Implements(WallpaperManager.class)
    public static class UnreadableWallpaper {
        @Implementation
        protected Drawable getDrawable() {
            // Throwing here makes every read of the system wallpaper fail.
            throw new SecurityException("READ_EXTERNAL_STORAGE");
        }
    }

    /** Glide is a process-wide singleton: each test gets one made for its own application. */
    @Before
    public void serve() throws Exception {
        Glide.tearDown();
        // Port 0 lets the system choose a free port; url reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static String item(String url, String thumb) {
        // Builds one list entry with the two keys the screen reads, url and thumb.
        return "{\"url\":\"" + url + "\",\"thumb\":\"" + thumb + "\"}";
    }

    /** Opens the screen on a list answered with {@code status} and {@code body}, once loaded. */
    private WallpaperActivity open(int status, String body) throws Exception {
        // The path differs for each status and body, so several open calls in one test never
        // register the same context twice, which HttpServer would reject.
        String path = "/list" + status + body.hashCode();
        server.createContext(path, ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        // commit writes synchronously, so the activity reads the new URL in onCreate.
        AppUtils.preferences(RuntimeEnvironment.getApplication()).edit().putString("wallpaper_url", url(path)).commit();
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        FutureTask<Void> loaded = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so waiting on this no-op waits for
        // every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded);
        loaded.get(10, TimeUnit.SECONDS);
        // Lets the main looper deliver what the background load posted, so the grid holds its
        // cells.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void gridPickConfirmSavesBothFiles() throws Exception {
        WallpaperActivity a = open(200, "[" + item(url("/a"), url("/a_t")) + "," + item(url("/b"), url("/b_t")) + "]");
        // Two served entries plus three fixed cells give five. Lists that fail leave only the
        // three fixed cells.
        assertEquals(5, a.recyclerView.getChildCount());

        a.recyclerView.getChildAt(2).performClick();
        // Glide decodes on its own threads and hands the result to the main looper.
        for (int i = 0; i < 100 && a.previewLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, a.previewLayout.getVisibility());

        a.findViewById(R.id.confirm_button).performClick();
        ((ExecutorService) AppUtils.executor).submit(() -> { }).get();
        File original = AppUtils.getOriginalFile(a);
        File blurred = AppUtils.getBlurredFile(a);
        // The original is saved at the selected bitmap's width, and the blurred copy is written as
        // a smaller, non-empty file.
        assertEquals(a.selectedBitmap.getWidth(), BitmapFactory.decodeFile(original.getPath()).getWidth());
        assertTrue(blurred.length() > 0 && blurred.length() < original.length());
        // The success toast and finish come after a delay, which three seconds of looper time
        // cover.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void badEntriesAndListsKeepFixedCells() throws Exception {
        // An entry missing a key is skipped alone.
        assertEquals(4, open(200, "[" + item(url("/a"), url("/a_t")) + ",{\"url\":\"x\"}]").recyclerView.getChildCount());
        // A body that is not JSON and a 500 response both fall back to the three fixed cells.
        assertEquals(3, open(200, "not json").recyclerView.getChildCount());
        assertEquals(3, open(500, "[" + item(url("/a"), url("/a_t")) + "]").recyclerView.getChildCount());
    }

    @Test
    @Config(shadows = UnreadableWallpaper.class)
    public void unreadableSystemWallpaperStopsTheSpinner() throws Exception {
        WallpaperActivity a = open(500, "");
        // The second cell reads the system wallpaper, and the shadow makes that read fail.
        a.recyclerView.getChildAt(1).performClick();
        ViewGroup content = a.findViewById(android.R.id.content);
        // The spinner is the last view added to the content frame. It must end up hidden once the
        // read fails.
        View spinner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(spinner instanceof ProgressBar);
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
