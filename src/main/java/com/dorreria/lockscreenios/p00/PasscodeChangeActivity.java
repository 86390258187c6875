/*
 * Keypad screen that creates a new passcode or replaces the current one, with the state field
 * driving each step. With no stored passcode it starts in CREATE_PASS; otherwise it starts in
 * LOGIN, where the current code must be entered first. Digits are appended to input and added as
 * dots to passcodeView, which reports a full entry through onPasscodeComplete. That method checks
 * or records the entry and moves from LOGIN to CREATE_PASS to CONFIRM_PASS. A matching
 * confirmation locks the keypad, and 1.5 seconds later the code and its length are saved and the
 * screen closes.
 */
package com.dorreria.lockscreenios.p00;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.common.PasscodeView;
import com.dorreria.lockscreenios.me.NumberImageView;

import p4.AppUtils;
import p4.BaseActivity;

public class PasscodeChangeActivity extends BaseActivity implements NumberImageView.NumberTapListener, View.OnClickListener, View.OnLongClickListener, PasscodeView.PasscodeCheckListener {

    /**
     * LOGIN checks the current code, CREATE_PASS takes the new one, and CONFIRM_PASS requires the
     * same code again.
     */
    public enum PasscodeState {
        LOGIN,
        CREATE_PASS,
        CONFIRM_PASS
    }
    public TextView descriptionView;
    /**
     * Incremented on every completed entry and reset to zero when create or confirm mode starts;
     * the wrong-passcode warning shows its value.
     */
    public int failCount = 0;
    public String input;
    /**
     * Once set, digit taps are ignored. It is set when the confirmation matches and is not cleared
     * again here.
     */
    public boolean locked;
    /**
     * The type button toggles this between 4 and 6.
     */
    public int passcodeLength;
    public PasscodeView passcodeView;
    /**
     * The code typed in CREATE_PASS, compared against the confirmation entry.
     */
    public String previousInput;
    public PasscodeChangeActivity.PasscodeState state;
    public TextView typeButton;
    public TextView warningView;

    // Starts the enter animation once the exit animation has finished
    public class ChainAnimationListener implements Animation.AnimationListener {
        public final Animation nextAnimation;

        public ChainAnimationListener(Animation animation) {
            this.nextAnimation = animation;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Both views start the same enter animation, just as transitionOut starts a single
            // exit animation on both.
            passcodeView.startAnimation(this.nextAnimation);
            descriptionView.startAnimation(this.nextAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_code);
        ((NumberImageView) findViewById(R.id.button_0)).setNumberTextViewClick(this);
        ((NumberImageView) findViewById(R.id.button_1)).setNumberTextViewClick(this);
        ((NumberImageView) findViewById(R.id.button_2)).setNumberTextViewClick(this);
        ((NumberImageView) findViewById(R.id.button_3)).setNumberTextViewClick(this);
        ((NumberImageView) findViewById(R.id.button_4)).setNumberTextViewClick(this);
        ((NumberImageView) findViewById(R.id.button_5)).setNumberTextViewClick(this);
        ((NumberImageView) findViewById(R.id.button_6)).setNumberTextViewClick(this);
        ((NumberImageView) findViewById(R.id.button_7)).setNumberTextViewClick(this);
        ((NumberImageView) findViewById(R.id.button_8)).setNumberTextViewClick(this);
        ((NumberImageView) findViewById(R.id.button_9)).setNumberTextViewClick(this);

        View delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        delete.setOnLongClickListener(this);

        findViewById(R.id.action_back).setOnClickListener(this);
        this.typeButton = findViewById(R.id.pass_code_type);
        this.typeButton.setOnClickListener(this);

        this.passcodeView = findViewById(R.id.pass_code_view);
        this.passcodeView.setLength(passcodeLength);
        this.passcodeView.setCheckPassListener(this);
        warningView = findViewById(R.id.warning);
        descriptionView = findViewById(R.id.description);
        // Loaded from storage; the prompts and passcodeView.setLength below use it.
        passcodeLength = AppUtils.getPasscodeLength(this);

        String currentPasscode = AppUtils.getPasscode(this);
        // An empty stored code means none exists yet, so the old code is not asked for.
        if (currentPasscode.equals("")) {
            this.state = PasscodeState.CREATE_PASS;
            showCreatePasscode();
            return;
        }
        state = PasscodeState.LOGIN;
        input = "";

        descriptionView.setText(getText(R.string.enter_your_pass_code));
        // The type button names the other length: at 6 it offers 4, otherwise it offers 6.
        typeButton.setText(getText(passcodeLength == 6 ? R.string.pass_code_type_4 : R.string.pass_code_type_6));
        warningView.setVisibility(View.INVISIBLE);
        passcodeView.setLength(passcodeLength);
        failCount = 0;
    }

    /**
     * Starts the exit slide and clears the entry at once. Callers then set the next prompt while
     * the views are still animating, and ChainAnimationListener slides the views back in when the
     * exit ends.
     */
    public final void transitionOut() {
        Animation outLeft = AnimationUtils.loadAnimation(this, R.anim.right_to_left_exit);
        outLeft.setAnimationListener(new PasscodeChangeActivity.ChainAnimationListener(AnimationUtils.loadAnimation(this, R.anim.right_to_left_enter)));
        this.passcodeView.startAnimation(outLeft);
        this.descriptionView.startAnimation(outLeft);
        this.warningView.setVisibility(View.INVISIBLE);
        this.input = "";
        this.passcodeView.clear();
    }

    /**
     * failCount has already been incremented by onPasscodeComplete. Example: the first wrong entry
     * in LOGIN starts from zero and shows 1.
     */
    public final void showWrongPasscode() {
        AppUtils.recordWrongAttempt(this);
        AppUtils.shakeView(this.passcodeView);
        AppUtils.shakeView(this.descriptionView);
        this.warningView.setVisibility(View.VISIBLE);
        this.warningView.setText(getString(R.string.pass_code_failed, this.failCount));
        this.input = "";
        this.passcodeView.clear();
    }

    /**
     * Prepares create mode with an empty entry, the new-code prompt, the length toggle and a reset
     * counter.
     */
    public final void showCreatePasscode() {
        this.typeButton.setVisibility(View.VISIBLE);
        this.input = "";
        this.descriptionView.setText(getText(R.string.enter_new_pass_code));
        this.typeButton.setText(this.passcodeLength == 6 ? R.string.pass_code_type_4 : R.string.pass_code_type_6);
        this.passcodeView.setLength(this.passcodeLength);
        this.failCount = 0;
    }

    @Override
    public void onNumberTapped(String num) {
        // While locked, taps neither extend input nor add a dot.
        if (!this.locked) {
            this.input += num;
            this.passcodeView.addDigit();
        }
    }

    @Override
    public void onPasscodeComplete() {
        // Counted before the state check, so every completed entry counts, correct ones included;
        // the create and confirm paths then reset it.
        this.failCount++;
        switch (this.state) {
            case LOGIN:
                if (this.input.equals(AppUtils.getPasscode(this))) {
                    transitionOut();
                    this.state = PasscodeChangeActivity.PasscodeState.CREATE_PASS;
                    showCreatePasscode();
                    return;
                }
                showWrongPasscode();
                return;
            case CREATE_PASS:
                // Saved before transitionOut, because transitionOut clears input.
                this.previousInput = this.input;
                transitionOut();
                this.state = PasscodeChangeActivity.PasscodeState.CONFIRM_PASS;
                this.typeButton.setVisibility(View.INVISIBLE);
                this.input = "";
                this.descriptionView.setText(R.string.confirm_new_pass_code);
                this.typeButton.setText(this.passcodeLength == 6 ? R.string.pass_code_type_4 : R.string.pass_code_type_6);
                this.warningView.setVisibility(View.INVISIBLE);
                this.passcodeView.setLength(this.passcodeLength);
                this.failCount = 0;
                return;
            case CONFIRM_PASS:
                // On a match, further input is blocked and the save runs 1500 ms later through a
                // Handler on the current (main) looper.
                if (this.input.equals(this.previousInput)) {
                    setInputLocked(true);
                    this.locked = true;
                    findViewById(R.id.key_board).setClickable(false);
                    findViewById(R.id.key_board).setFocusable(false);
                    new Handler().postDelayed(this::saveNewPasscode, 1500);
                    return;
                }
                showWrongPasscode();
                return;
            default:
                return;
        }
    }

    /**
     * Saves the code, then its length, then closes; onResume in PasscodeActivity then sees a
     * non-empty passcode.
     */
    public void saveNewPasscode() {
        AppUtils.savePasscode(this, input);
        setInputLocked(false);
        AppUtils.savePasscodeLength(PasscodeChangeActivity.this, passcodeLength);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                return;
            case R.id.pass_code_type:
                // Any other stored length also switches to 4. Changing the length discards the
                // digits typed so far.
                if (this.passcodeLength == 4) {
                    this.passcodeLength = 6;
                } else {
                    this.passcodeLength = 4;
                }
                this.typeButton.setText(this.passcodeLength == 6 ? R.string.pass_code_type_4 : R.string.pass_code_type_6);
                this.passcodeView.setLength(this.passcodeLength);
                this.input = "";
                return;
            case R.id.delete:
                // Keeps the dot count at zero or above, while input loses its last character
                // through AppUtils.removeLastDigit.
                if (this.passcodeView.count > 0) {
                    this.passcodeView.count--;
                }
                this.passcodeView.invalidate();
                this.input = AppUtils.removeLastDigit(this.input);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on delete clears the whole entry. Returning false leaves the long press
        // unconsumed, so a click on release may follow.
        if (v.getId() != R.id.delete) {
            return false;
        }
        this.passcodeView.clear();
        this.input = "";
        return false;
    }
}
