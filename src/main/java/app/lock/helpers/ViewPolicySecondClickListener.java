/*
 * Routes each click on the view it is attached to into the held ViewPolicy's onSecondButtonClick,
 * passing the clicked view through.
 */
package app.lock.helpers;

import com.dorreria.lockscreenios.me.ViewPolicy;

public final class ViewPolicySecondClickListener implements android.view.View.OnClickListener {
    public final ViewPolicy policy;

    public ViewPolicySecondClickListener(ViewPolicy policy) {
        this.policy = policy;
    }

    @Override
    public final void onClick(android.view.View view) {
        policy.onSecondButtonClick(view);
    }
}
