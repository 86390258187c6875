package com.dorreria.lockscreenios.common.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.p00.LockScreenService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import p4.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    /** What the card sent to the session: "method lastArgument", a key event as "action keyCode". */
    private final List<String> sent = new ArrayList<>();

    /**
     * Robolectric's session has no system service behind it, so the controller's binder to the
     * session is replaced by one that records each call.
     */
    private MediaController controller(MediaSession session) {
        MediaController controller = session.getController();
        ReflectionHelpers.setField(controller, "mSessionBinder", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                    Object arg = args == null ? null : args[args.length - 1];
                    if (arg instanceof KeyEvent) arg = ((KeyEvent) arg).getAction() + " " + ((KeyEvent) arg).getKeyCode();
                    sent.add(method.getName() + " " + arg);
                    return method.getReturnType() == boolean.class ? true : null;
                }));
        return controller;
    }

    /** A down and an up event for each key. */
    private static List<String> presses(int... keys) {
        List<String> events = new ArrayList<>();
        for (int key : keys) {
            events.add("sendMediaButton " + KeyEvent.ACTION_DOWN + " " + key);
            events.add("sendMediaButton " + KeyEvent.ACTION_UP + " " + key);
        }
        return events;
    }

    private static PlaybackState state(int state, long position) {
        return new PlaybackState.Builder().setState(state, position, 1).build();
    }

    @Test
    public void lockScreenCardBindsThePlayingSession() {
        shadowOf(audio).setIsMusicActive(true);
        shadowOf(audio).setStreamMaxVolume(15);
        shadowOf(audio).setStreamVolume(6);
        Bitmap art = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        MediaMetadata metadata = new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Band")
                .putLong(MediaMetadata.METADATA_KEY_DURATION, 245000)
                .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, art).build();
        MediaSession session = new MediaSession(app, "player");
        session.setMetadata(metadata);
        session.setPlaybackState(state(PlaybackState.STATE_PLAYING, 30000));
        MediaController controller = controller(session);
        // Robolectric's controller does not read the session's state: it is given the same.
        shadowOf(controller).setMetadata(metadata);
        shadowOf(controller).setPlaybackState(state(PlaybackState.STATE_PLAYING, 30000));
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(controller);

        // the service as the system starts it, then the screen turns on
        AppUtils.setLockScreenEnabled(app, true);
        LockScreenService service = Robolectric.buildService(LockScreenService.class).create().get();
        service.onListenerConnected();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();

        MusicPlayView card = service.overlayView.findViewById(R.id.music_view);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Song", card.titleView.getText().toString());
        assertEquals("Band", card.artistView.getText().toString());
        assertEquals("Lock Screen", card.appNameView.getText().toString());
        assertSame(art, ((BitmapDrawable) card.artworkView.getDrawable()).getBitmap());
        assertEquals("0:30", card.timeView.elapsedText.getText().toString());
        assertEquals("-3:35", card.timeView.remainingText.getText().toString());
        assertEquals(245, card.timeSeekBar.getMax());
        assertEquals(30, card.timeSeekBar.getProgress());
        assertEquals(R.drawable.ic_playing, shadowOf(card.playPauseButton.getDrawable()).getCreatedFromResId());

        sent.clear();
        card.playPauseButton.performClick();
        card.findViewById(R.id.music_next).performClick();
        card.findViewById(R.id.music_previous).performClick();
        assertEquals(presses(KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS), sent);

        card.findViewById(R.id.music_volume_up).performClick();
        assertEquals(150, card.volumeSeekBar.getProgress());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // a tap on the middle of the time bar seeks there once the finger is up
        sent.clear();
        touch(card.timeSeekBar, MotionEvent.ACTION_DOWN, card.timeSeekBar.getWidth() / 2f);
        touch(card.timeSeekBar, MotionEvent.ACTION_UP, card.timeSeekBar.getWidth() / 2f);
        assertEquals(List.of("seekTo " + card.timeSeekBar.getProgress() * 1000L), sent);
        assertEquals(245 / 2, card.timeSeekBar.getProgress(), 5);

        shadowOf(controller).executeOnPlaybackStateChanged(state(PlaybackState.STATE_PAUSED, 61000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_play, shadowOf(card.playPauseButton.getDrawable()).getCreatedFromResId());
        assertEquals("1:01", card.timeView.elapsedText.getText().toString());
        sent.clear();
        card.playPauseButton.performClick();
        assertEquals(presses(KeyEvent.KEYCODE_MEDIA_PLAY), sent);

        // The paused player's session goes and another one plays: the card lets go of the first
        // and its button pauses the second.
        MediaController other = controller(new MediaSession(app, "other"));
        shadowOf(other).setMetadata(metadata);
        shadowOf(other).setPlaybackState(state(PlaybackState.STATE_PLAYING, 0));
        MediaSessionManager sessions = (MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE);
        shadowOf(sessions).clearControllers();
        shadowOf(sessions).addController(other);
        assertEquals(List.of(), shadowOf(controller).getCallbacks());
        sent.clear();
        card.playPauseButton.performClick();
        assertEquals(presses(KeyEvent.KEYCODE_MEDIA_PAUSE), sent);
    }

    @Test
    public void volumeBarSpansTheStreamInStepsOfThirtyWithinItsEnds() {
        shadowOf(audio).setStreamMaxVolume(15);
        shadowOf(audio).setStreamVolume(14);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MusicPlayView card = new MusicPlayView(activity, null);
        activity.setContentView(card);
        View up = card.findViewById(R.id.music_volume_up);
        View down = card.findViewById(R.id.music_volume_down);
        assertEquals(280, card.volumeSeekBar.getProgress());

        up.performClick();
        up.performClick();
        assertEquals(300, card.volumeSeekBar.getProgress());
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // a drag sets the volume too, and the buttons go on from where it left the bar
        touch(card.volumeSeekBar, MotionEvent.ACTION_DOWN, 0);
        touch(card.volumeSeekBar, MotionEvent.ACTION_UP, 0);
        assertEquals(0, card.volumeSeekBar.getProgress());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        down.performClick();
        assertEquals(0, card.volumeSeekBar.getProgress());
        up.performClick();
        assertEquals(30, card.volumeSeekBar.getProgress());
        // 30 * 15 / 300 = 1.5 rounds down
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }
}
