/*
 * Shows a status row inside a ConstraintLayout: a carrier label with a signal glyph, a Wi‑Fi
 * strength icon, and a battery percentage with a matching battery drawable. The constructor
 * inflates the binding into the view and reads carrier and Wi‑Fi state once, so those two parts
 * are not refreshed later. Battery data arrives through BatteryReceiver, which is registered while
 * the view is attached to a window and removed when it is detached. Each intent goes through the
 * static handleBatteryIntent, which keeps the last level and charging flag on the view and redraws
 * the label from them.
 */
package com.dorreria.lockscreenios.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorreria.lockscreenios.R;

import app.ui.binding.StatusBarBinding;

public class StatusBarView extends ConstraintLayout {

    /**
     * Kept so the battery receiver is registered and unregistered on the same context at attach
     * and detach.
     */
    public Context context;

    public TextViewCustomFont operatorText;

    public TextViewCustomFont batteryText;
    /**
     * Last values read from a battery-changed intent. They persist between intents, so power
     * connect and disconnect broadcasts, which skip the read, redraw with them.
     */
    public boolean charging;
    public int batteryLevel;
    public WifiManager wifiManager;
    public TelephonyManager telephonyManager;
    public ImageView signalIcon;

    /**
     * One receiver instance per view, created with the view, so the object unregistered on detach
     * is the one registered on attach.
     */
    public BatteryReceiver batteryReceiver = new BatteryReceiver();

    public StatusBarView(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;

        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Clears any existing children and, if already in a parent, detaches from it before
            // the layout is inflated into this view.
            removeAllViews();
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch (Exception ignored) {

        }
        // Inflates the status bar layout with this view as its parent, so the layout's children
        // become this view's content.
        StatusBarBinding binding = StatusBarBinding.inflate(LayoutInflater.from(context), this);

        operatorText = binding.carrier;
        batteryText = binding.batteryIcon;
        signalIcon = binding.wifiIcon;
        Resources res = context.getResources();
        // Horizontal padding comes from a dimension resource; vertical padding is zero.
        int padding = res.getDimensionPixelSize(R.dimen.notification_bar_margin_start_end);
        setPadding(padding, 0, padding, 0);

        signalIcon.setVisibility(VISIBLE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Maps the current RSSI onto four levels, 0 to 3, which select the level of the Wi‑Fi icon
        // drawable. This is read once, here, and not updated afterwards.
        int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
        signalIcon.setImageLevel(level);

        try {
            String networkOperator = telephonyManager.getNetworkOperatorName();
            // A null or empty operator name counts as no service: the label then shows the
            // no-service string with the empty-signal glyph instead of the name with the
            // full-signal glyph. Any error here leaves the label as inflated.
            if (networkOperator != null && !networkOperator.equals("")) {
                operatorText.setText(networkOperator);
                operatorText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_signal_4, 0, 0, 0);
            } else {
                operatorText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_signal_0, 0, 0, 0);
                operatorText.setText(R.string.no_service);
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Inner receiver tied to its enclosing view, forwarding every intent it gets to
     * handleBatteryIntent.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBatteryIntent(StatusBarView.this, intent);
        }
    }

    /**
     * Static so a battery intent can be applied to any StatusBarView. Only ACTION_BATTERY_CHANGED
     * updates the stored level and charging flag; other actions redraw from the stored values. Any
     * exception, including one from an intent without an action, is caught and ignored, leaving
     * the label as it was.
     */
    public static void handleBatteryIntent(StatusBarView view, Intent batteryIntent) {
        try {
            if (batteryIntent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {


                // The raw EXTRA_LEVEL is used directly as a percentage. It defaults to 0 when the
                // extra is missing, and no scale is applied.
                int rawlevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                if (view.batteryLevel != rawlevel) {
                    view.batteryLevel = rawlevel;
                }
                int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // FULL counts as charging, so a full battery still on power keeps the charging
                // icon. A missing status (-1) counts as not charging.
                view.charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL;

            }
            // Formats the level followed by a percent sign, e.g. 80 becomes "80%".
            view.batteryText.setText(String.format("%s%%", view.batteryLevel));
            // Bands are tested from low to high and the first match wins. For example, a level of
            // 47 fails every test up to 40 and takes the 50 drawable. The drawable goes in the end
            // slot, to the right of the text.
            if (view.charging) {
                // At 5 or below, the charging branch uses the same empty battery drawable as the
                // discharging branch.
                if (view.batteryLevel <= 5) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_0, 0);
                    return;
                }
                if (view.batteryLevel <= 10) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_charging_10, 0);
                    return;
                }
                if (view.batteryLevel <= 20) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_charging_20, 0);
                    return;
                }
                if (view.batteryLevel <= 30) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_charging_30, 0);
                    return;
                }
                if (view.batteryLevel <= 40) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_charging_40, 0);
                    return;
                }
                if (view.batteryLevel <= 50) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_charging_50, 0);
                    return;
                }
                if (view.batteryLevel <= 60) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_charging_60, 0);
                    return;
                }
                if (view.batteryLevel <= 70) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_charging_70, 0);
                    return;
                }
                if (view.batteryLevel <= 80) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_charging_80, 0);
                    return;
                }
                if (view.batteryLevel <= 90) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_charging_90, 0);
                    return;
                }
                // A level above 100 matches no band and leaves the previous drawable in place.
                if (view.batteryLevel <= 100) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_charging_100, 0);
                    return;
                }
            } else {
                // The discharging bands mirror the charging ones with the plain battery drawables;
                // e.g. 3 shows battery_0 and 100 shows battery_100.
                if (view.batteryLevel <= 5) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_0, 0);
                    return;
                }
                if (view.batteryLevel <= 10) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_10, 0);
                    return;
                }
                if (view.batteryLevel <= 20) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_20, 0);
                    return;
                }
                if (view.batteryLevel <= 30) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_30, 0);
                    return;
                }
                if (view.batteryLevel <= 40) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_40, 0);
                    return;
                }
                if (view.batteryLevel <= 50) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_50, 0);
                    return;
                }

                if (view.batteryLevel <= 60) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_60, 0);
                    return;
                }
                if (view.batteryLevel <= 70) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_70, 0);
                    return;
                }
                if (view.batteryLevel <= 80) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_80, 0);
                    return;
                }
                if (view.batteryLevel <= 90) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_90, 0);
                    return;
                }

                if (view.batteryLevel <= 100) {
                    view.batteryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.battery_100, 0);
                    return;
                }
            }


        } catch (Exception ignored) {

        }


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Power connect and disconnect are included so plug changes redraw at once. Those intents
        // skip the level read and reuse the stored values.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
        // right away and the label fills in without waiting for a change.
        context.registerReceiver(batteryReceiver, intentFilter);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the receiver that attach registered, so the view stops receiving battery
        // broadcasts once it leaves the window.
        context.unregisterReceiver(batteryReceiver);
    }
}
