package com.dorreria.lockscreenios.me;

import android.os.Bundle;
import android.view.View;

import com.dorreria.lockscreenios.R;

import app.lock.helpers.ActivityPolicyClickListener;
import app.lock.helpers.ActivityPolicyCreateClickListener;
import p4.BaseActivity;

/**
 * Welcome page shown until the policy is accepted. The start button opens the policy panel, which
 * stores the acceptance and moves on to the intro.
 */
public class ActivityPolicy extends BaseActivity {
    private ViewPolicy viewPolicy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        viewPolicy = findViewById(R.id.viewPolicy);
        findViewById(R.id.policy_start).setOnClickListener(new ActivityPolicyCreateClickListener(this));
        findViewById(R.id.action_back).setOnClickListener(new ActivityPolicyClickListener(this));
    }

    public void onCreateClick(View view) {
        viewPolicy.setVisibility(View.VISIBLE);
    }

    public void onClick(View view) {
        finish();
    }
}
