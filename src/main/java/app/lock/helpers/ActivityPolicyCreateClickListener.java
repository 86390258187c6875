/*
 * Forwards each click on the view it is set on to the held ActivityPolicy's onCreateClick, passing
 * the clicked view along.
 */
package app.lock.helpers;

import com.dorreria.lockscreenios.me.ActivityPolicy;

public final class ActivityPolicyCreateClickListener implements android.view.View.OnClickListener {
    public final ActivityPolicy policy;

    public ActivityPolicyCreateClickListener(ActivityPolicy policy) {
        this.policy = policy;
    }

    @Override
    public final void onClick(android.view.View view) {
        policy.onCreateClick(view);
    }
}
