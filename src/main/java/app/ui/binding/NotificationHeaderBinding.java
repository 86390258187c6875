package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import com.dorreria.lockscreenios.R;

/**
 * View binding for the notification_header layout: the music card and the container of the
 * clear-all button. Every public field is non-null once bind() returns.
 */
public final class NotificationHeaderBinding {
    private final android.view.View rootView;
    public final android.view.View headerContainer;
    public final com.dorreria.lockscreenios.common.ClearButton clearButton;
    public final com.dorreria.lockscreenios.common.music.MusicPlayView musicView;

    private NotificationHeaderBinding(android.view.View rootView) {
        this.rootView = rootView;
        this.headerContainer = find(rootView, R.id.header_container);
        this.clearButton = find(rootView, R.id.clear_button);
        this.musicView = find(rootView, R.id.music_view);
    }

    public android.view.View getRoot() {
        return rootView;
    }

    /**
     * Fails on the first id that is absent under view. A wrong view type throws
     * ClassCastException.
     */
    public static NotificationHeaderBinding bind(android.view.View view) {
        return new NotificationHeaderBinding(view);
    }

    private static <T extends android.view.View> T find(android.view.View view, int id) {
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return found;
    }

    public static NotificationHeaderBinding inflate(android.view.LayoutInflater inflater,
                                                    android.view.ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(R.layout.notification_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
