/*
 * Forwards each checked-state change of a compound button to the held ViewPolicy's
 * onSwitchCheckedChanged, passing the button and its new value unchanged.
 */
package app.lock.helpers;

import com.dorreria.lockscreenios.me.ViewPolicy;

public final class ViewPolicyCheckChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final ViewPolicy policy;

    public ViewPolicyCheckChangeListener(ViewPolicy policy) {
        this.policy = policy;
    }

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
        policy.onSwitchCheckedChanged(button, checked);
    }
}
