/*
 * Turns system-dialog-close broadcasts into home-key and recent-apps callbacks. The constructor
 * builds a filter for ACTION_CLOSE_SYSTEM_DIALOGS. setHomeListener stores the callback and creates
 * the receiver, so it must be called before register, which otherwise does nothing. register and
 * unregister add and remove that receiver on the stored context and swallow any exception. The
 * inner receiver reads the broadcast's "reason" extra and picks the callback from it.
 */
package app.lock.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeWatcher {
    private Context mContext;
    private IntentFilter mFilter;
    private HomeWatcherCallback mListener;
    private SystemDialogReceiver mReceiver;

    public interface HomeWatcherCallback {
        void onHomeKey();

        void onRecentApps();
    }

    public HomeWatcher(Context context) {
        this.mContext = context;
        this.mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * The receiver is rebuilt on each call, and unregister only removes the one currently held.
     */
    public void setHomeListener(HomeWatcherCallback callback) {
        this.mListener = callback;
        this.mReceiver = new SystemDialogReceiver();
    }

    public void register() {
        try {
            if (this.mReceiver != null) {
                this.mContext.registerReceiver(this.mReceiver, this.mFilter);
            }
        } catch (Exception ignored) {
        }
    }

    public void unregister() {
        try {
            if (this.mReceiver != null) {
                this.mContext.unregisterReceiver(this.mReceiver);
            }
        } catch (Exception ignored) {
        }
    }

    class SystemDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null) {
                        Log.d("HomeWatcher", "action:" + action + ",reason:" + reason);
                        if (mListener != null) {
                            // Only the reasons "homekey" and "recentapps" reach the callback;
                            // other reasons are logged and dropped.
                            if (reason.equals("homekey")) {
                                mListener.onHomeKey();
                            } else if (reason.equals("recentapps")) {
                                mListener.onRecentApps();
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
