/*
 * A lock-screen keypad view that gathers tapped digits into passcode and compares them with the
 * code stored through AppUtils when PasscodeView reports the entry complete. Ten NumberImageView
 * keys report digits to onNumberTapped, which appends each digit and adds a dot. PasscodeView then
 * calls onPasscodeComplete. On a match the screen sends the listener's pending intent, starts its
 * launch intent and unlocks. A mismatch records the attempt, shakes the dots and icon, and clears
 * the entry. The state field decides whether the lower button deletes a digit or hides the screen,
 * and each time the view becomes visible, state and entry are reset.
 */
package com.dorreria.lockscreenios.p00;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.PassCodeScreenBinding;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.common.PasscodeView;
import com.dorreria.lockscreenios.me.NumberImageView;

import java.util.Objects;

import p4.AppUtils;

public class PasscodeScreen extends ConstraintLayout implements NumberImageView.NumberTapListener, PasscodeView.PasscodeCheckListener, View.OnClickListener {
    public NumberImageView numberImage0, numberImage1, numberImage2, numberImage3, numberImage4, numberImage5, numberImage6, numberImage7, numberImage8, numberImage9;
    public PasscodeView passcodeView;
    public ImageView indicatorImage;

    /**
     * Starts empty and is emptied again after a wrong entry and on each showing, so it only ever
     * holds digits typed since the last reset.
     */
    public String passcode = "";
    public TextView cancelButton;
    public TextView emergencyButton;

    /**
     * Read once in the constructor and handed to PasscodeView as its dot count, so a later change
     * to the stored length only reaches a newly built screen.
     */
    public int passcodeLength;

    /**
     * Null until the first setState call; onClick then treats it like CAN_OUT, because only
     * ENTER_PASS takes the delete branch.
     */
    public PasscodeScreen.PasscodeState state;

    public PasscodeScreen.PasscodeListener listener;


    public PasscodeScreen(Context context, AttributeSet attrs) {
        super(context, attrs);

        passcodeLength = AppUtils.getPasscodeLength(context);
        try {
            // Clears children and detaches from any parent before inflating; an exception here is
            // only printed, so construction carries on.
            removeAllViews();

            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passing this as the root attaches the inflated layout to this ConstraintLayout, so the
        // binding's views become the screen's own children.
        PassCodeScreenBinding binding = PassCodeScreenBinding.inflate(LayoutInflater.from(context), this);

        passcodeView = binding.passCodeView;
        passcodeView.setCheckPassListener(this);
        passcodeView.setLength(passcodeLength);
        cancelButton = binding.deleteCancel;
        cancelButton.setOnClickListener(this);
        emergencyButton = binding.emergency;
        emergencyButton.setOnClickListener(this);
        indicatorImage = binding.lockIcon;
        // The digit later passed to onNumberTapped comes from the NumberImageView itself, not from
        // which field holds the key.
        numberImage1 = binding.button0;
        numberImage1.setNumberTextViewClick(this);
        numberImage2 = binding.button1;
        numberImage2.setNumberTextViewClick(this);
        numberImage3 = binding.button2;
        numberImage3.setNumberTextViewClick(this);
        numberImage4 = binding.button3;
        numberImage4.setNumberTextViewClick(this);
        numberImage5 = binding.button4;
        numberImage5.setNumberTextViewClick(this);
        numberImage6 = binding.button5;
        numberImage6.setNumberTextViewClick(this);
        numberImage7 = binding.button6;
        numberImage7.setNumberTextViewClick(this);
        numberImage8 = binding.button7;
        numberImage8.setNumberTextViewClick(this);
        numberImage9 = binding.button8;
        numberImage9.setNumberTextViewClick(this);
        numberImage0 = binding.button9;
        numberImage0.setNumberTextViewClick(this);
        // The screen starts fully transparent; onVisibilityChanged fades it in when it is shown.
        setAlpha(0);
    }


    private void setState(PasscodeState state) {
        this.state = state;
        // The label reads as delete while digits are being entered and as cancel otherwise,
        // matching the two branches of onClick.
        cancelButton.setText(getContext().getText(state == PasscodeState.ENTER_PASS ? R.string.delete_state : R.string.cancel_state));
    }

    @Override
    public void onNumberTapped(String digit) {
        setState(PasscodeState.ENTER_PASS);
        // For example, passcode "12" plus a tap on 3 gives "123"; no length check is made here,
        // and completion arrives through onPasscodeComplete.
        passcode = passcode + digit;
        passcodeView.addDigit();
    }

    @Override
    public void onPasscodeComplete() {

        // A plain string comparison, so leading zeros count: "0123" does not match "123".
        if (passcode.equals(AppUtils.getPasscode(getContext()))) {
            // listener must be a LockOverlayView; if it is null, requireNonNull throws before
            // anything is sent or unlocked.
            LockOverlayView manager = (LockOverlayView) listener;
            Objects.requireNonNull(manager);
            try {
                // On a match the pending intent is sent first, then the launch intent is started,
                // and unlock runs last.
                PendingIntent pendingIntent = manager.pendingIntent;
                if (pendingIntent != null) {
                    pendingIntent.send();
                }
                Intent launchIntent = manager.launchIntent;
                if (launchIntent != null) {
                    manager.context.startActivity(launchIntent);
                }
                manager.unlock();
            } catch (PendingIntent.CanceledException | SecurityException e) {
                // A cancelled pending intent or a refused launch still unlocks; so does any other
                // exception, once printed.
                manager.unlock();
            } catch (Exception e) {
                e.printStackTrace();
                manager.unlock();
            }
        } else {

            // After a wrong code the attempt is counted and both views shake. The entry is then
            // emptied and set back to CAN_OUT, so the button cancels again.
            AppUtils.recordWrongAttempt(getContext());


            AppUtils.shakeView(passcodeView);
            AppUtils.shakeView(indicatorImage);


            passcode = "";
            passcodeView.clear();
            setState(PasscodeState.CAN_OUT);

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.delete_cancel) {
            if (id == R.id.emergency) {
                // The emergency button has no action of its own
            }
        } else if (state == PasscodeState.ENTER_PASS) {
            // Deleting from "123" leaves "12" and removes one dot; once the last digit is gone,
            // the state returns to CAN_OUT.
            passcode = AppUtils.removeLastDigit(passcode);
            if (passcodeView.count > 0) {
                // count is edited directly and kept from going below zero; invalidate redraws
                // the dots.
                passcodeView.count--;
            }
            passcodeView.invalidate();
            if (passcode.equals("")) {
                setState(PasscodeState.CAN_OUT);
            }
        } else {
            // The cancel branch asks the listener to hide the passcode screen, and only while its
            // container is visible.
            LockOverlayView manager = (LockOverlayView) listener;
            ViewGroup passcodeContainer = manager.passcodeContainer;
            if (passcodeContainer != null && passcodeContainer.getVisibility() == View.VISIBLE) {
                manager.hidePasscodeScreen(true);
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            // Each showing resets the typed code, the dots and the button label.
            passcode = "";
            passcodeView.clear();
            setState(PasscodeState.CAN_OUT);

            cancelButton.animate().alpha(1f).setDuration(50).setInterpolator(new DecelerateInterpolator()).start();
            emergencyButton.animate().alpha(1f).setDuration(50).setInterpolator(new DecelerateInterpolator()).start();

            // Fades to full opacity and slides back to translationY 0 over 500 ms, from whatever
            // offset the view had.
            animate().alpha(1f).translationY(0).setStartDelay(0).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();

        } else {
            // Hiding drops alpha to 0 at once, so the next showing fades in again.
            setAlpha(0);
        }

    }


    /**
     * Carries no methods; the screen casts it to LockOverlayView wherever it needs one.
     */
    public interface PasscodeListener {
    }

    /**
     * A correct code and a cancel tap both cast this listener to LockOverlayView.
     */
    public void setListenerPassCodeScreen(PasscodeScreen.PasscodeListener listener) {
        this.listener = listener;
    }


    /**
     * ENTER_PASS is set on each digit tap; CAN_OUT is set whenever the entry is emptied.
     */
    public enum PasscodeState {
        ENTER_PASS,
        CAN_OUT
    }

}
