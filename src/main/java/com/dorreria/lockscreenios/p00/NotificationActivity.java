/*
 * Settings screen with three switches: hide notifications, hide notification content, and filter
 * out silent notifications. Each switch shows its stored value on open and saves through AppUtils
 * when it changes; tapping its row also toggles it. Changing the silent filter asks a connected
 * LockScreenService for a fresh snapshot, so the cached list is filtered again at once.
 */
package com.dorreria.lockscreenios.p00;

import android.os.Bundle;
import android.view.View;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.common.setting.SwitchView;

import k4.OnCheckedChangeListener;

import p4.AppUtils;
import p4.BaseActivity;

public class NotificationActivity extends BaseActivity implements OnCheckedChangeListener, View.OnClickListener {
    public SwitchView hideNotifySwitch;
    public SwitchView silentNotifySwitch;
    public SwitchView hideContentSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Each row and the back button share this activity as their click listener; onClick tells
        // them apart by id.
        findViewById(R.id.action_back).setOnClickListener(this);
        findViewById(R.id.hideContent).setOnClickListener(this);
        findViewById(R.id.showNotify).setOnClickListener(this);
        findViewById(R.id.filterSilentNotiItem).setOnClickListener(this);
        hideNotifySwitch = findViewById(R.id.switchHideNotify);
        hideNotifySwitch.setOnCheckedChangeListener(this);
        hideNotifySwitch.setChecked(AppUtils.isHideNotify(this));

        hideContentSwitch = findViewById(R.id.switchHideContent);
        hideContentSwitch.setOnCheckedChangeListener(this);
        hideContentSwitch.setChecked(getApplicationContext().getSharedPreferences("lock_screen", MODE_PRIVATE).getBoolean("hide_content", false));

        silentNotifySwitch = findViewById(R.id.filterSilentNoti);
        silentNotifySwitch.setOnCheckedChangeListener(this);
        // Uses the same key, system_notify_enable, that LockScreenService.isSilentFiltered reads.
        silentNotifySwitch.setChecked(getApplicationContext().getSharedPreferences("lock_screen", MODE_PRIVATE).getBoolean("system_notify_enable", false));
    }

    @Override
    public void onCheckedChanged(SwitchView view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.switchHideContent:
                AppUtils.setHideContent(this, isChecked);
                break;
            case R.id.switchHideNotify:
                AppUtils.setHideNotify(this, isChecked);
                break;
            case R.id.filterSilentNoti:
                AppUtils.setSilentNotifyEnabled(this, isChecked);

                // getInstance returns null while the listener is disconnected. No refresh is then
                // requested, and the snapshot taken at the next onListenerConnected already uses
                // the new setting.
                LockScreenService service = LockScreenService.getInstance();
                if (service != null) {
                    service.requestActiveNotifications();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.hideContent:
                // Each row flips its own switch through setCheckedAndNotify, so the setting is
                // saved by the same path as a direct switch tap.
                this.hideContentSwitch.setCheckedAndNotify(!this.hideContentSwitch.getChecked());
                break;
            case R.id.showNotify:
                this.hideNotifySwitch.setCheckedAndNotify(!this.hideNotifySwitch.getChecked());
                break;
            case R.id.filterSilentNotiItem:
                this.silentNotifySwitch.setCheckedAndNotify(!this.silentNotifySwitch.getChecked());
                break;
        }
    }
}
