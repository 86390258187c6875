/*
 * Builds the policy panel from view_policy inside itself and routes its controls through helper
 * listener objects that call back into its public handler methods. The switch alone decides
 * whether accept is enabled. Accepting records the acceptance, starts IntroActivity and finishes
 * the hosting activity.
 */
package com.dorreria.lockscreenios.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.me.intro.IntroActivity;

import app.lock.helpers.ViewPolicyCheckChangeListener;
import app.lock.helpers.ViewPolicyFirstClickListener;
import app.lock.helpers.ViewPolicySecondClickListener;
import app.lock.helpers.ViewPolicyThirdClickListener;
import p4.AppUtils;

/**
 * Policy panel of the welcome page: the policy text, an agree switch and three buttons (read the
 * policy, close the panel, accept). Accept stays disabled until the switch is on.
 */
public class ViewPolicy extends LinearLayout {
    /**
     * Kept as a field because the switch handler changes its enabled state after construction.
     */
    private final View acceptButton;

    public ViewPolicy(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as root adds the layout's views as children, so the findViewById
        // calls below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.view_policy, this);
        ((Switch) findViewById(R.id.policy_agree)).setOnCheckedChangeListener(new ViewPolicyCheckChangeListener(this));
        findViewById(R.id.policy_read).setOnClickListener(new ViewPolicyFirstClickListener(this));
        findViewById(R.id.policy_close).setOnClickListener(new ViewPolicySecondClickListener(this));
        acceptButton = findViewById(R.id.policy_accept);
        acceptButton.setOnClickListener(new ViewPolicyThirdClickListener(this));
        // Accept starts disabled whatever the switch shows, so it becomes usable only after a
        // checked change reports true.
        acceptButton.setEnabled(false);
    }

    public void onSwitchCheckedChanged(CompoundButton button, boolean checked) {
        acceptButton.setEnabled(checked);
    }

    // Opens the same privacy page as the settings screen's privacy row
    public void onFirstButtonClick(View view) {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.sample-studio.example")));
    }

    public void onSecondButtonClick(View view) {
        // GONE hides the panel but keeps it in place; ActivityPolicy's start button makes it
        // visible again.
        setVisibility(GONE);
    }

    public void onThirdButtonClick(View view) {
        // The cast needs the view to have been inflated with an Activity as its context.
        Activity activity = (Activity) getContext();
        AppUtils.setPolicyAccepted(activity, true);
        activity.startActivity(new Intent(activity, IntroActivity.class));
        // Finishing the welcome page keeps it off the back stack once the intro has opened.
        activity.finish();
    }
}
