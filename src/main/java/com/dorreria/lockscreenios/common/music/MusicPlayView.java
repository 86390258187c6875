/*
 * Drives a media playback card. It follows the device's active media sessions, binds to the first
 * one that is playing or buffering, and mirrors that session's app name, title, artist, artwork,
 * position and play state. On attach it first reads the music stream volume, then registers for
 * session changes; on detach, or three minutes after playback pauses, it drops the session
 * listener and controller callbacks. Taps on previous, next and play/pause become media key events
 * sent to the bound controller, and the time bar seeks it on release. The volume bar and buttons
 * scale a 0–300 value onto the music stream, and an optional blurred background shifts to follow
 * the card's vertical position.
 */
package com.dorreria.lockscreenios.common.music;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.common.ControlButton;
import com.dorreria.lockscreenios.common.RoundedImageView;
import com.dorreria.lockscreenios.common.TextViewCustomFont;
import com.dorreria.lockscreenios.p00.LockScreenService;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.MusicPlayLayoutBinding;
import p4.AppUtils;
import util.BlurBackgroundDrawable;

public class MusicPlayView extends ConstraintLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, MusicTimeView.OnMusicTimeUpdateListener {


    public Context context;
    public RoundedImageView artworkView;

    public SeekBar timeSeekBar;
    public SeekBar volumeSeekBar;


    public TextViewCustomFont appNameView;
    public TextViewCustomFont titleView;
    public TextViewCustomFont artistView;
    public MusicTimeView timeView;
    public ControlButton playPauseButton;

    /**
     * Controller currently bound, set by bindActiveSession and cleared when its session is
     * destroyed. Clicks do nothing while it is null.
     */
    public MediaController mediaController;
    /**
     * Single callback instance reused across controllers, so detaching can unregister it from
     * every controller it might be on.
     */
    public MediaController.Callback controllerCallback;
    public AudioManager audioManager;
    /**
     * Largest music stream index, read in VolumeInitTask; applyVolume scales against it.
     */
    public int maxVolume;
    /**
     * Starts true, so a play/pause press before any playback state is read sends PAUSE.
     */
    private boolean isPlaying = true;

    public MediaSessionManager sessionManager;
    public MediaSessionManager.OnActiveSessionsChangedListener sessionsListener;

    /**
     * Track length and last known position, in milliseconds. The time seek bar works in whole
     * seconds.
     */
    public long duration;
    public long position;
    /**
     * Package of the bound session and the media-button receiver found in that package, used by
     * the broadcast path in onClick.
     */
    public String packageName;
    public String receiverClassName;

    public List<MediaController> activeControllers;
    public BlurBackgroundDrawable blurDrawable;
    /**
     * Counts down three minutes from a pause before dropping the session listener.
     */
    public final CountDownTimer autoStopTimer;
    /**
     * Last vertical offset applied to the blur drawable, compared on scroll to skip redundant
     * redraws.
     */
    public float blurOffset = 0;

    public MusicPlayView(Context context,AttributeSet attrs) {
        super(context,attrs);

        try {
            // Clears any children and detaches from a parent before the layout is inflated into
            // this view.
            removeAllViews();
            if(getParent()!=null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
       MusicPlayLayoutBinding binding= MusicPlayLayoutBinding.inflate(LayoutInflater.from(context),this,true);

        // 3 * 60 * 1000 = 180000 ms in total, with a 60000 ms tick. Only onFinish does anything.
        autoStopTimer = new AutoStopTimer(3 * 60 * 1000, 60 * 1000);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

         artworkView = binding.artwork;
         appNameView = binding.appName;
         titleView = binding.title;
         artistView = binding.artist;
         timeView = binding.timeView;
         timeSeekBar = binding.timeSeekBar;
         volumeSeekBar = binding.volumeSeekBar;
        binding.volumeUp.setOnClickListener(view->{volumeUp(view);});
        binding.volumeDown.setOnClickListener(view->{volumeDown(view);});

         playPauseButton = binding.playPause;

        // Both seek bars share this listener and are told apart by id in the callbacks.
        timeSeekBar.setOnSeekBarChangeListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);

        binding.next.setOnClickListener(this);
        binding.previous.setOnClickListener(this);

        playPauseButton.setOnClickListener(this);
        timeView.setOnMusicTimeUpdate(this);
        titleView.setSelected(true);
        // Blur is on unless the music_view_blur preference is set to false.
        boolean blurEnabled = AppUtils.preferences(context).getBoolean("music_view_blur", true);
        if (blurEnabled) {
            try {
                int round = context.getResources().getDimensionPixelOffset(R.dimen.card_round_corner);
               // Uses the saved blurred image when its file exists, otherwise the bundled default
               // blur.
               Bitmap blur=!AppUtils.getBlurredFile(getContext()).exists()?
                       BitmapFactory.decodeResource(context.getResources(), R.drawable.blur_default):
                       BitmapFactory.decodeFile(AppUtils.getBlurredFile(getContext()).getPath());

                blurDrawable = new BlurBackgroundDrawable(round, blur);
                setBackground(blurDrawable);
                // The scroll listener keeps the blur aligned as the card moves on screen. Any
                // failure while building the blur falls back to the plain card background.
                getViewTreeObserver().addOnScrollChangedListener(new BlurScrollListener());
            } catch (Throwable e) {
                e.printStackTrace();
                setBackgroundResource(R.drawable.music_play_bg);
            }
        } else {
            setBackgroundResource(R.drawable.music_play_bg);
        }
    }
    /**
     * Last volume bar value, in the 0 to 300 range, used as the base for the up and down buttons.
     */
    private  int currentVolume;
    // The volume seek bar runs from 0 to 300 and is scaled onto the music stream's range.
    private void applyVolume(int progress) {
        try {
            if (audioManager != null) {
                currentVolume = progress;
                // Integer scaling, e.g. progress 150 with maxVolume 15 gives 150 * 15 / 300 = 7.
                // Flags 0 changes the volume without showing the system volume panel.
                int target = progress * maxVolume / 300;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Steps by 30, a tenth of the bar, clamped to 300; e.g. 290 becomes 300. Setting the bar in
     * code is ignored by onProgressChanged because it is not from the user, so the volume is
     * applied here directly.
     */
    private void volumeUp(View view){
        int volume=currentVolume+30;
        if (volume>300){
            volume=300;
        }
        volumeSeekBar.setProgress(volume);
        applyVolume(volume);
    }
    /**
     * Mirror of volumeUp, clamped at 0; e.g. 20 becomes 0.
     */
    private void volumeDown(View view){
        int volume=currentVolume-30;
        if (volume<0){
            volume=0;
        }
        volumeSeekBar.setProgress(volume);
        applyVolume(volume);
    }

    /**
     * Needs the app's LockScreenService to be an enabled notification listener. Without that
     * access, getActiveSessions throws a SecurityException, and the catch explains why with a
     * toast and opens the notification listener settings. On success, it lists the current
     * sessions and binds one right away instead of waiting for a change.
     */
    public void registerSessionListener() {
        try {
            sessionManager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
            ComponentName componentName = new ComponentName(context, LockScreenService.class);

            sessionsListener = new SessionsChangedListener();
            sessionManager.addOnActiveSessionsChangedListener(sessionsListener, componentName);

            synchronized (this) {
                activeControllers = sessionManager.getActiveSessions(componentName);
                bindActiveSession();
            }
        } catch (Throwable e) {
            Toast.makeText(context, R.string.notification_listener_service_explanation, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Picks the first controller whose state is PLAYING or BUFFERING; if none qualifies, the
     * previously bound controller stays. Before switching, it unregisters the callback everywhere,
     * so at most one controller reports to it. It then records the package's media-button receiver
     * and shows the metadata, and only after that registers the callback.
     */
    public final void bindActiveSession() {

        try {
            if (controllerCallback == null) {
                controllerCallback = new MediaCallback();
            }

            for (MediaController controller : activeControllers) {
                if (controller != null && controller.getPlaybackState() != null &&
                        (controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING || controller.getPlaybackState().getState() == PlaybackState.STATE_BUFFERING)) {
                    detachController();
                    mediaController = controller;
                    packageName = mediaController.getPackageName();
                    PackageManager packageManager = context.getPackageManager();
                    Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(mediaButtonIntent, 0);
                    String className = null;

                    // The first receiver in the same package wins; className stays null when the
                    // package has none.
                    for (int i = 0; i < receivers.size(); i++) {
                        if (receivers.get(i).activityInfo.packageName.equals(packageName)) {
                            className = receivers.get(i).activityInfo.name;
                            break;
                        }
                    }

                    receiverClassName = className;

                    // mediaController is already set at this point, so updateMetadata also fills
                    // in the app name and playback state.
                    updateMetadata(controller.getMetadata());
                    mediaController.registerCallback(controllerCallback);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops following session changes and detaches the callback. The list is replaced by an empty
     * one, so a later detach has nothing stale to walk.
     */
    public void unregisterSessionListener() {
        try {
            if (sessionManager != null) {
                if (sessionsListener != null) {
                    sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);

                }
                synchronized (this) {
                    detachController();
                    this.activeControllers = new ArrayList<>();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until a callback exists. Any exception while unregistering is printed and
     * ignored.
     */
    public void detachController() {
        if (controllerCallback != null) {
            try {
                // The bound controller may no longer be in a list that the system has replaced.
                if (mediaController != null) {
                    mediaController.unregisterCallback(controllerCallback);
                }
                for (MediaController controller : activeControllers) {
                    controller.unregisterCallback(controllerCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Only non-null metadata changes anything. Title and artist are replaced only when non-empty,
     * so a track without them keeps the previous text.
     */
    @SuppressLint("WrongConstant")
    public final void updateMetadata(MediaMetadata metadata) {

        try {
            if (metadata != null) {
                String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
                // A positive duration resets the time display to 0 and sets the bar's max in
                // seconds, e.g. 245000 ms gives 245. Otherwise the old max stays.
                if (duration > 0) {
                    timeView.setTime(0, duration, mediaController != null && mediaController.getPlaybackState() != null
                            && mediaController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING);
                    timeSeekBar.setMax((int) (duration / 1000));
                }
                if (mediaController != null) {
                    appNameView.setText(AppUtils.getAppName(context, mediaController.getPackageName()));
                    // Reads the current state right away, so the position and button reflect the
                    // controller rather than the 0 set above.
                    updatePlaybackState(mediaController.getPlaybackState());
                }

                if (title != null && !title.isEmpty()) {
                    titleView.setText(title);
                }
                if (artist != null && !artist.isEmpty()) {
                    artistView.setText(artist);
                }

                // Posted to the artwork view's queue, so the image is set on the UI thread after
                // this method returns.
                artworkView.post(new ArtworkLoader(metadata.getDescription()));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Converts the position to whole seconds for the bar, e.g. 83500 ms gives 83. Only PLAYING
     * counts as playing, so BUFFERING shows the play icon.
     */
    public final synchronized void updatePlaybackState(PlaybackState state) {
        if (state != null) {
            this.position = state.getPosition();
            timeSeekBar.setProgress((int) (position / 1000));
            isPlaying = state.getState() == PlaybackState.STATE_PLAYING;
            timeView.setTime(position, duration, isPlaying);
            playPauseButton.setImageResource(isPlaying ? R.drawable.ic_playing : R.drawable.ic_play);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on this thread, not a new one, so maxVolume and the volume bar are set before
        // sessions bind.
        new VolumeInitTask().run();
        registerSessionListener();
    }

    @Override
    public void onClick(View view) {
        if (view == null || mediaController == null) {
            return;
        }
        int keyCode;
        // Maps the tapped button's id to a media key; any other id returns without sending
        // anything.
        switch (view.getId()) {
            case R.id.music_previous:
                keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
                break;
            case R.id.music_next:
                keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
                break;
            case R.id.music_play_pause:
                // Chosen from the last playback state read, not from a fresh state query.
                keyCode = isPlaying ? KeyEvent.KEYCODE_MEDIA_PAUSE : KeyEvent.KEYCODE_MEDIA_PLAY;
                break;
            default:
                return;
        }

        if (mediaController == null) {
            registerSessionListener();
        }

        if (mediaController != null) {
            long eventTime = SystemClock.uptimeMillis();
            // A press is sent as a DOWN event then an UP event, each stamped with the current
            // uptime.
            mediaController.dispatchMediaButtonEvent(new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0));
            eventTime = SystemClock.uptimeMillis();
            mediaController.dispatchMediaButtonEvent(new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, keyCode, 0));
        }else if (packageName!=null&&receiverClassName!=null&&!packageName.isEmpty()&&!receiverClassName.isEmpty()) {
            // This path sends the same DOWN and UP pair as ordered broadcasts addressed to the
            // media-button receiver recorded in bindActiveSession.
            final ComponentName component = new ComponentName(packageName, receiverClassName);
            long eventTime  = SystemClock.uptimeMillis();
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0));
            intent.setComponent(component);
            context.sendOrderedBroadcast(intent, null);

            eventTime  = SystemClock.uptimeMillis();
            intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, keyCode, 0));
            intent.setComponent(component);
            context.sendOrderedBroadcast(intent, null);

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters on detach so the system stops notifying a view that is no longer in a
        // window.
        unregisterSessionListener();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags on the volume bar act immediately. The time bar seeks in
        // onStopTrackingTouch, so one seek is sent per drag.
        if (fromUser && seekBar != null && seekBar.getId() == R.id.music_seekbar_volume) {
            applyVolume(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            if (seekBar != null && seekBar.getId() == R.id.music_seek_bar_time) {
                // Reads the field once, so the null check and the seek use the same controller.
                // Progress is in seconds, e.g. 83 seeks to 83000 ms.
                MediaController controller = mediaController;
                if (controller != null) {
                    controller.getTransportControls().seekTo(seekBar.getProgress() * 1000L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (blurDrawable != null) {
            // After each layout, aligns the blur with the card's top edge within its parent and
            // records the offset so the scroll listener can tell when the position moves.
            blurDrawable.offsetY = t;
            blurDrawable.invalidateSelf();
            blurOffset = t;
        }
    }

    /**
     * Updates the position, time display and button on PLAYING and PAUSED only; other states, such
     * as BUFFERING or STOPPED, change nothing.
     */
    public class MediaCallback extends MediaController.Callback {
        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            if (state.getState() == PlaybackState.STATE_PLAYING) {
                position = state.getPosition();
                timeView.setTime(position, duration, true);
                playPauseButton.setImageResource(R.drawable.ic_playing);
                // Resuming playback cancels any pending auto-stop.
                autoStopTimer.cancel();
                isPlaying = true;
            } else if (state.getState() == PlaybackState.STATE_PAUSED) {
                position = state.getPosition();
                timeView.setTime(position, duration, false);
                playPauseButton.setImageResource(R.drawable.ic_play);
                // Cancel then start restarts the three-minute countdown from this pause.
                autoStopTimer.cancel();
                autoStopTimer.start();
                isPlaying = false;
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            updateMetadata(metadata);
        }

        @Override
        public void onSessionDestroyed() {
            // Clearing the controller makes clicks and seeks do nothing until another session
            // binds.
            mediaController = null;
            super.onSessionDestroyed();
        }

        @Override
        public void onQueueChanged(List<MediaSession.QueueItem> queue) {
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            super.onSessionEvent(event, extras);
        }
    }

    /**
     * Sets the card artwork from a media description. It tries the embedded bitmap first, then the
     * icon URI, and otherwise shows the placeholder background with the image cleared so the
     * background shows. Errors also fall back to the placeholder.
     */
    public class ArtworkLoader implements Runnable {
        public final MediaDescription description;

        public ArtworkLoader(MediaDescription description) {
            this.description = description;
        }

        @Override
        public void run() {
            try {
                Bitmap bitmap = description.getIconBitmap();
                if (bitmap != null) {
                    artworkView.setImageBitmap(bitmap);
                } else if (description.getIconUri() != null) {
                    artworkView.setImageURI(description.getIconUri());
                } else {
                    artworkView.setImageDrawable(null);
                    artworkView.setBackgroundResource(R.drawable.ic_music);
                }
            } catch (Exception e) {
                e.printStackTrace();
                artworkView.setBackgroundResource(R.drawable.ic_music);
            }
        }
    }

    public class AutoStopTimer extends CountDownTimer {

        public AutoStopTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Fires three minutes after the last pause unless playback resumed first. The listener
            // and callbacks then stay off until the next attach registers them again.
            unregisterSessionListener();
        }
    }

    public class BlurScrollListener implements
            ViewTreeObserver.OnScrollChangedListener {
        @Override
        public void onScrollChanged() {
            // Uses the on-screen Y position and redraws only when it differs from the last applied
            // offset.
            if (blurDrawable != null) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                if (location[1] != blurOffset) {
                    blurDrawable.offsetY = location[1];
                    blurDrawable.invalidateSelf();
                    blurOffset = location[1];
                }

            }
        }
    }

    /**
     * Each change replaces the controller list and rebinds, which may switch the card to a newly
     * playing session.
     */
    public class SessionsChangedListener implements MediaSessionManager.OnActiveSessionsChangedListener {
        @Override
        public void onActiveSessionsChanged(List<MediaController> controllers) {
            synchronized (this) {
                activeControllers = controllers;
                bindActiveSession();
            }
        }
    }
    public class VolumeInitTask  implements Runnable {

        public void run() {
            if(audioManager!=null){
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
               // Scales the current index into 0 to 300, e.g. 7 of 15 gives 7 * 300 / 15 = 140. It
               // also seeds currentVolume, so the buttons step from the real level.
               int volume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)*300/ maxVolume;
               volumeSeekBar.setProgress(volume);
               currentVolume=volume;


            }
        }
    }
}
