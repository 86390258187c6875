package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import com.dorreria.lockscreenios.R;

/**
 * View binding for the notification_item layout: one package row, the root being the card.
 * expandButton is its text, dismissButton the app line's close button, contentButton and
 * clearButton its Open and Clear buttons.
 * Every public field is non-null once bind() returns.
 */
public final class NotificationItemBinding {
    private final android.view.View rootView;
    public final android.view.View clearButton;
    public final android.view.View contentButton;
    public final android.view.View expandButton;
    public final android.view.View dismissButton;
    public final android.widget.TextView appName;
    public final android.widget.TextView timeText;
    public final android.widget.TextView titleText;
    public final android.widget.TextView bodyText;
    public final android.widget.TextView moreText;
    public final android.widget.ImageView appIcon;
    public final android.view.View divider;

    private NotificationItemBinding(android.view.View rootView) {
        this.rootView = rootView;
        this.clearButton = find(rootView, R.id.clear_notification);
        this.contentButton = find(rootView, R.id.content_button);
        this.expandButton = find(rootView, R.id.expand_button);
        this.dismissButton = find(rootView, R.id.dismiss_button);
        this.appName = find(rootView, R.id.app_name);
        this.timeText = find(rootView, R.id.time_text);
        this.titleText = find(rootView, R.id.title_text);
        this.bodyText = find(rootView, R.id.body_text);
        this.moreText = find(rootView, R.id.more_text);
        this.appIcon = find(rootView, R.id.app_icon);
        this.divider = find(rootView, R.id.divider);
    }

    public android.view.View getRoot() {
        return rootView;
    }

    /**
     * Fails on the first id that is absent under view. A wrong view type throws
     * ClassCastException.
     */
    public static NotificationItemBinding bind(android.view.View view) {
        return new NotificationItemBinding(view);
    }

    private static <T extends android.view.View> T find(android.view.View view, int id) {
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return found;
    }

    public static NotificationItemBinding inflate(android.view.LayoutInflater inflater,
                                                  android.view.ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(R.layout.notification_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
