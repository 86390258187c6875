/*
 * Reacts to screen and boot broadcasts by adding the lock overlay through the running
 * LockScreenService, and to phone-state broadcasts by hiding the overlay while a call rings and
 * restoring it when the line is idle. Phone-state handling needs serviceHost to be set and to be a
 * LockScreenService; removedForCall links the ringing and idle steps.
 */
package com.dorreria.lockscreenios.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dorreria.lockscreenios.p00.LockScreenService;

import p4.AppUtils;
import p4.LockScreenHost;

public class LockScreenReceiver extends BroadcastReceiver {

    public LockScreenHost serviceHost;


    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // Screen off passes false to addOverlayWindow, screen on and boot pass true; any exception
        // is swallowed.
        if (action.equals(Intent.ACTION_SCREEN_OFF) || action.equals(Intent.ACTION_SCREEN_ON) || action.equals(Intent.ACTION_BOOT_COMPLETED)) {

            try {

                if (AppUtils.isLockScreenEnabled(context) && LockScreenService.getInstance() != null) {

                    LockScreenService.getInstance().addOverlayWindow(!action.equals(Intent.ACTION_SCREEN_OFF));

                }

            } catch (Exception ignored) {
            }

        } else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) && serviceHost != null) {

            TelephonyManager telephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            switch (telephony.getCallState()) {

                case TelephonyManager.CALL_STATE_RINGING: {

                    LockScreenService service = (LockScreenService) serviceHost;
                    // Records that ringing removed an attached overlay, so that idle restores it
                    // only in that case; a second ringing in the same call leaves the record.
                    if (service.overlayView != null && service.overlayView.isAttachedToWindow()) {
                        service.removeOverlayWindow();
                        service.removedForCall.set(true);
                    }

                    break;
                }

                // Clears the flag before adding, so a later idle broadcast does not add the
                // overlay again.
                case TelephonyManager.CALL_STATE_IDLE: {

                    LockScreenService service = (LockScreenService) serviceHost;
                    if (service.removedForCall.get()) {
                        service.removedForCall.set(false);
                        service.addOverlayWindow(true);
                    }
                    break;
                }

                // Off-hook changes nothing, so the overlay stays removed through the call until
                // idle.
                default:
                    break;

            }
        }
    }
}
