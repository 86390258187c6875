/*
 * Routes each click on the view it is attached to into the held ViewPolicy's onThirdButtonClick,
 * passing the clicked view through.
 */
package app.lock.helpers;

import com.dorreria.lockscreenios.me.ViewPolicy;

public final class ViewPolicyThirdClickListener implements android.view.View.OnClickListener {
    public final ViewPolicy policy;

    public ViewPolicyThirdClickListener(ViewPolicy policy) {
        this.policy = policy;
    }

    @Override
    public final void onClick(android.view.View view) {
        policy.onThirdButtonClick(view);
    }
}
