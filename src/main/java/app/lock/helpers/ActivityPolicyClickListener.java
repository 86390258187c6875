/*
 * Adapts a view click into a call on ActivityPolicy, passing the clicked view through to its
 * onClick method unchanged.
 */
package app.lock.helpers;

import com.dorreria.lockscreenios.me.ActivityPolicy;

public final class ActivityPolicyClickListener implements android.view.View.OnClickListener {
    public final ActivityPolicy policy;

    public ActivityPolicyClickListener(ActivityPolicy policy) {
        this.policy = policy;
    }

    @Override
    public final void onClick(android.view.View view) {
        policy.onClick(view);
    }
}
