/*
 * Binds the status-bar layout's battery label, carrier label and Wi-Fi icon to typed fields. bind
 * looks up the three IDs in that order and throws a NullPointerException naming the first one
 * absent. inflate attaches the layout to a required parent and binds against it.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import com.dorreria.lockscreenios.R;

import java.util.Objects;

public final class StatusBarBinding {
    /**
     * Holds the view given to bind, which is the parent when the binding is created through
     * inflate.
     */
    private final android.view.View rootView;
    public final com.dorreria.lockscreenios.common.TextViewCustomFont batteryIcon;
    public final com.dorreria.lockscreenios.common.TextViewCustomFont carrier;
    public final android.widget.ImageView wifiIcon;

    private StatusBarBinding(
            android.view.View rootView,
            com.dorreria.lockscreenios.common.TextViewCustomFont batteryIcon,
            com.dorreria.lockscreenios.common.TextViewCustomFont carrier,
            android.widget.ImageView wifiIcon
    ) {
        this.rootView = rootView;
        this.batteryIcon = batteryIcon;
        this.carrier = carrier;
        this.wifiIcon = wifiIcon;
    }

    /**
     * Fields are set only when every lookup succeeds; a view of the wrong class under one of these
     * IDs throws ClassCastException at its cast.
     */
    public static StatusBarBinding bind(android.view.View view) {
        int id = R.id.battery_icon;
        com.dorreria.lockscreenios.common.TextViewCustomFont batteryIcon =
                (com.dorreria.lockscreenios.common.TextViewCustomFont) ViewBindings.findChildViewById(view, id);
        if (batteryIcon == null) return missing(view, id);

        id = R.id.carrier;
        com.dorreria.lockscreenios.common.TextViewCustomFont carrier =
                (com.dorreria.lockscreenios.common.TextViewCustomFont) ViewBindings.findChildViewById(view, id);
        if (carrier == null) return missing(view, id);

        id = R.id.wifi_icon;
        android.widget.ImageView wifiIcon = (android.widget.ImageView) ViewBindings.findChildViewById(view, id);
        if (wifiIcon == null) return missing(view, id);

        return new StatusBarBinding(view, batteryIcon, carrier, wifiIcon);
    }

    /**
     * Never returns normally; the return type only lets bind write return missing(...).
     */
    private static StatusBarBinding missing(android.view.View view, int id) {
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + name);
    }

    public static StatusBarBinding inflate(android.view.LayoutInflater inflater,
                                           android.view.ViewGroup parent) {
        // A null parent fails here with message "parent", before anything is inflated.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.status_bar, parent);
        return bind(parent);
    }
}
