/*
 * Holds typed references to the views of one inflated music card, so callers reach them without
 * repeated lookups. inflate creates the layout's root and then hands it to bind, which looks up
 * each id beneath that root in turn. Any lookup that comes back null goes to missing, which throws
 * a NullPointerException naming the resource. The private constructor only stores what bind found,
 * so a binding exists only after every lookup has succeeded.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import com.dorreria.lockscreenios.R;

/**
 * View binding for the music_play_layout layout: artwork, app name, title, artist, the time view
 * and bar, the volume bar and buttons, and the transport buttons. Every public field is non-null
 * once bind() returns.
 */
public final class MusicPlayLayoutBinding {
    /**
     * Private and read only through getRoot. It is the view that was given to bind, which for
     * inflate is the freshly inflated layout root.
     */
    private final android.view.View rootView;
    /**
     * Typed as RoundedImageView, so the artwork and its background are clipped to the card's
     * rounded corners.
     */
    public final com.dorreria.lockscreenios.common.RoundedImageView artwork;
    public final com.dorreria.lockscreenios.common.TextViewCustomFont appName;
    public final com.dorreria.lockscreenios.common.TextViewCustomFont title;
    public final com.dorreria.lockscreenios.common.TextViewCustomFont artist;
    public final com.dorreria.lockscreenios.common.music.MusicTimeView timeView;
    public final android.widget.SeekBar timeSeekBar;
    public final android.widget.SeekBar volumeSeekBar;
    public final android.view.View volumeUp;
    public final android.view.View volumeDown;
    /**
     * Typed as ControlButton, so this button dims to half alpha while it is pressed.
     */
    public final com.dorreria.lockscreenios.common.ControlButton playPause;
    public final android.view.View next;
    public final android.view.View previous;

    /**
     * Only bind calls this, and only after all twelve lookups returned non-null, so no public
     * field can hold null.
     */
    private MusicPlayLayoutBinding(
            android.view.View rootView,
            com.dorreria.lockscreenios.common.RoundedImageView artwork,
            com.dorreria.lockscreenios.common.TextViewCustomFont appName,
            com.dorreria.lockscreenios.common.TextViewCustomFont title,
            com.dorreria.lockscreenios.common.TextViewCustomFont artist,
            com.dorreria.lockscreenios.common.music.MusicTimeView timeView,
            android.widget.SeekBar timeSeekBar,
            android.widget.SeekBar volumeSeekBar,
            android.view.View volumeUp,
            android.view.View volumeDown,
            com.dorreria.lockscreenios.common.ControlButton playPause,
            android.view.View next,
            android.view.View previous
    ) {
        this.rootView = rootView;
        this.artwork = artwork;
        this.appName = appName;
        this.title = title;
        this.artist = artist;
        this.timeView = timeView;
        this.timeSeekBar = timeSeekBar;
        this.volumeSeekBar = volumeSeekBar;
        this.volumeUp = volumeUp;
        this.volumeDown = volumeDown;
        this.playPause = playPause;
        this.next = next;
        this.previous = previous;
    }

    public android.view.View getRoot() {
        return rootView;
    }

    /**
     * Fails on the first absent id, checked in field order. A wrong view type throws
     * ClassCastException.
     */
    public static MusicPlayLayoutBinding bind(android.view.View view) {
        // One id variable is reused for each lookup, so the failure path always reports the id
        // that was being looked up at that moment.
        int id = R.id.music_artwork;
        com.dorreria.lockscreenios.common.RoundedImageView artwork =
                (com.dorreria.lockscreenios.common.RoundedImageView) ViewBindings.findChildViewById(view, id);
        // missing always throws, so this return is never reached; it ends the path here so the
        // later lookups never run.
        if (artwork == null) return missing(view, id);

        id = R.id.music_app_name;
        com.dorreria.lockscreenios.common.TextViewCustomFont appName =
                (com.dorreria.lockscreenios.common.TextViewCustomFont) ViewBindings.findChildViewById(view, id);
        if (appName == null) return missing(view, id);

        id = R.id.music_title;
        com.dorreria.lockscreenios.common.TextViewCustomFont title =
                (com.dorreria.lockscreenios.common.TextViewCustomFont) ViewBindings.findChildViewById(view, id);
        if (title == null) return missing(view, id);

        id = R.id.music_artist;
        com.dorreria.lockscreenios.common.TextViewCustomFont artist =
                (com.dorreria.lockscreenios.common.TextViewCustomFont) ViewBindings.findChildViewById(view, id);
        if (artist == null) return missing(view, id);

        id = R.id.music_time_view;
        com.dorreria.lockscreenios.common.music.MusicTimeView timeView =
                (com.dorreria.lockscreenios.common.music.MusicTimeView) ViewBindings.findChildViewById(view, id);
        if (timeView == null) return missing(view, id);

        id = R.id.music_seek_bar_time;
        android.widget.SeekBar timeSeekBar = (android.widget.SeekBar) ViewBindings.findChildViewById(view, id);
        if (timeSeekBar == null) return missing(view, id);

        id = R.id.music_seekbar_volume;
        android.widget.SeekBar volumeSeekBar = (android.widget.SeekBar) ViewBindings.findChildViewById(view, id);
        if (volumeSeekBar == null) return missing(view, id);

        id = R.id.music_volume_up;
        // Plain View lookups need no cast, so for these four ids only their presence is checked.
        android.view.View volumeUp = ViewBindings.findChildViewById(view, id);
        if (volumeUp == null) return missing(view, id);

        id = R.id.music_volume_down;
        android.view.View volumeDown = ViewBindings.findChildViewById(view, id);
        if (volumeDown == null) return missing(view, id);

        id = R.id.music_play_pause;
        com.dorreria.lockscreenios.common.ControlButton playPause =
                (com.dorreria.lockscreenios.common.ControlButton) ViewBindings.findChildViewById(view, id);
        if (playPause == null) return missing(view, id);

        id = R.id.music_next;
        android.view.View next = ViewBindings.findChildViewById(view, id);
        if (next == null) return missing(view, id);

        id = R.id.music_previous;
        android.view.View previous = ViewBindings.findChildViewById(view, id);
        if (previous == null) return missing(view, id);

        // The given view becomes rootView, so getRoot returns exactly that view even when bind is
        // called directly on an existing view.
        return new MusicPlayLayoutBinding(view, artwork, appName, title, artist, timeView, timeSeekBar,
                volumeSeekBar, volumeUp, volumeDown, playPause, next, previous);
    }

    private static MusicPlayLayoutBinding missing(android.view.View view, int id) {
        // getResourceName gives the full package:type/entry name, for example one ending in
        // id/music_title. It throws Resources.NotFoundException instead if the id is unknown to
        // the resources.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + name);
    }

    /**
     * Inflates the layout's own root, adds it to parent when attachToParent is set, and binds
     * against that root, which getRoot() then returns.
     */
    public static MusicPlayLayoutBinding inflate(android.view.LayoutInflater inflater,
                                                 android.view.ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(R.layout.music_play_layout, parent, false);
        // The view is added here rather than by the inflater, so the root that is bound and
        // returned is always the layout's own root, not the parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }
}
