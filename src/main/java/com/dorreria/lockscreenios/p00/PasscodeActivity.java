/*
 * Screen that turns the passcode lock on or off and opens PasscodeChangeActivity. Turning it on
 * clears the stored passcode and opens the change screen to create a new one. If the user comes
 * back without saving one, onResume turns the lock off again. The change row is clickable, and its
 * text shown in the available color, only while the lock is on.
 */
package com.dorreria.lockscreenios.p00;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.common.setting.SwitchView;

import k4.OnCheckedChangeListener;

import p4.AppUtils;
import p4.BaseActivity;

public class PasscodeActivity extends BaseActivity implements View.OnClickListener, OnCheckedChangeListener {
    public SwitchView passcodeSwitch;
    public View changePassCodeView;
    public TextView changeDescription;
    /**
     * Static, so every instance shares it; it mirrors the stored enabled flag.
     */
    public static boolean passcodeEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passcodeEnabled = AppUtils.isPasscodeEnabled(this);
        setContentView(R.layout.activity_pass_code);
        findViewById(R.id.changePassCode).setOnClickListener(this);
        findViewById(R.id.action_back).setOnClickListener(this);
        findViewById(R.id.usePassCode).setOnClickListener(this);
        this.passcodeSwitch = findViewById(R.id.switchPassCode);
        this.changeDescription = findViewById(R.id.changePassCodeDes);
        this.passcodeSwitch.setOnCheckedChangeListener(this);
        this.changePassCodeView = findViewById(R.id.changePassCode);
        this.passcodeSwitch.setChecked(passcodeEnabled);
        // Runs after setOnClickListener, which would otherwise leave the row clickable even while
        // the lock is off.
        this.changePassCodeView.setClickable(passcodeEnabled);
        this.changeDescription.setTextColor(getColor(passcodeEnabled ? R.color.action_back_color : R.color.not_available_color));
    }

    @Override
    public void onCheckedChanged(SwitchView view, boolean isChecked) {
        passcodeEnabled = isChecked;
        AppUtils.setPasscodeEnabled(this, isChecked);
        this.changePassCodeView.setClickable(isChecked);
        this.changeDescription.setTextColor(getColor(isChecked ? R.color.action_back_color : R.color.not_available_color));
        if (isChecked) {
            // With the passcode cleared, PasscodeChangeActivity opens in create mode instead of
            // asking for the old code.
            AppUtils.savePasscode(this, "");
            startActivity(new Intent(this,PasscodeChangeActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String passcode = AppUtils.getPasscode(this);
        // An empty passcode while the switch is on means the change screen closed without saving,
        // so the switch is flipped off and the stored flag cleared.
        if (passcode.equals("") && passcodeSwitch.getChecked()) {
            passcodeSwitch.setCheckedAndNotify(false);
            AppUtils.setPasscodeEnabled(this, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.usePassCode:
                this.passcodeSwitch.setCheckedAndNotify(!this.passcodeSwitch.getChecked());
                break;
            case R.id.changePassCode:
                // Reachable only while the row is clickable, that is, while the lock is on.
                startActivity(new Intent(PasscodeActivity.this, PasscodeChangeActivity.class));
                break;
        }
    }
}
