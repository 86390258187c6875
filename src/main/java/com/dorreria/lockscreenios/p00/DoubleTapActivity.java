/*
 * Settings screen with one switch that turns a double-tap feature on or off through AppUtils. On
 * open, the stored flag is forced off when the app's accessibility service is disabled, and the
 * switch then shows the stored value. Turning the switch on sends the user to the system
 * accessibility settings.
 */
package com.dorreria.lockscreenios.p00;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.common.setting.SwitchView;

import p4.AppUtils;
import p4.BaseActivity;

import k4.OnCheckedChangeListener;

public class DoubleTapActivity extends BaseActivity implements View.OnClickListener, OnCheckedChangeListener {
    private SwitchView switchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_tap);
        findViewById(R.id.action_back).setOnClickListener(this);
        findViewById(R.id.usePassCode).setOnClickListener(this);
        switchView = findViewById(R.id.switchDoubleTap);
        switchView.setOnCheckedChangeListener(this);

        // Clearing the flag before it is read keeps the switch off whenever accessibility is
        // disabled.
        boolean accessibility = AppUtils.isAccessibilityEnabled(this);
        if (!accessibility) {
            AppUtils.setDoubleTapEnabled(this, false);
        }
        switchView.setChecked(AppUtils.isDoubleTapEnabled(this));
    }

    @Override
    public void onCheckedChanged(SwitchView view, boolean isChecked) {
        // The flag is saved as on before accessibility has been granted. If it never is, the next
        // onCreate clears the flag again.
        AppUtils.setDoubleTapEnabled(this, isChecked);
        if (isChecked) {
            openAccessibilitySettings();
        }
    }

    @SuppressLint("WrongConstant")
    private void openAccessibilitySettings() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no activity handles the settings action, the exception is ignored, but the toast
        // below still appears.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
        Toast.makeText(DoubleTapActivity.this, "Turn on accessibility for " + getString(R.string.app_name) + " to use this function", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                onBackPressed();
                break;
            case R.id.usePassCode:
                // Tapping the whole row flips the switch through setCheckedAndNotify, so the row
                // acts like the switch itself.
                switchView.setCheckedAndNotify(!switchView.getChecked());
                break;
        }
    }
}
