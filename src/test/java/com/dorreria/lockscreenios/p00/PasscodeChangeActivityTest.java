/*
 * Types codes on PasscodeChangeActivity's keypad through type and checks the state machine: LOGIN
 * checks the old code, then CREATE_PASS and CONFIRM_PASS build the new one. It also checks the
 * warning text, the persisted count of wrong attempts and the delayed save. The stored code and
 * its length come from AppUtils preferences. Its stored length decides how many digits each step
 * waits for.
 */
package com.dorreria.lockscreenios.p00;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorreria.lockscreenios.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p4.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PasscodeChangeActivityTest {
    // Keypad ids by digit: button_0 is "1", ..., button_8 is "9", button_9 is "0".
    private static final int[] KEYS = {R.id.button_9, R.id.button_0, R.id.button_1, R.id.button_2,
            R.id.button_3, R.id.button_4, R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8};

    /**
     * With no saved code the activity opens in CREATE_PASS; with one it opens in LOGIN.
     */
    private static PasscodeChangeActivity open() {
        return Robolectric.buildActivity(PasscodeChangeActivity.class).setup().get();
    }

    private static void type(PasscodeChangeActivity a, String digits) {
        // The character '<' presses delete. Each digit d presses KEYS[d - '0'], so "0" presses
        // button_9.
        for (char d : digits.toCharArray()) a.findViewById(d == '<' ? R.id.delete : KEYS[d - '0']).performClick();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock so that runnables posted with a delay actually run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void changeChecksOldCodeThenCreatesAndConfirmsNewOne() {
        AppUtils.savePasscode(RuntimeEnvironment.getApplication(), "1234");
        PasscodeChangeActivity a = open();
        TextView warning = a.findViewById(R.id.warning);
        assertEquals(PasscodeChangeActivity.PasscodeState.LOGIN, a.state);
        // A wrong code shows a failure message with attempt count 1, starts a shake animation on
        // the dots, saves the count as wrong_attempts and clears the dots back to 0.
        type(a, "0000");
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(a.getString(R.string.pass_code_failed, 1), warning.getText().toString());
        assertNotNull(a.passcodeView.getAnimation());
        assertEquals(1, AppUtils.preferences(a).getInt("wrong_attempts", 0));
        assertEquals(0, a.passcodeView.count);

        type(a, "1234");
        assertEquals(PasscodeChangeActivity.PasscodeState.CREATE_PASS, a.state);
        // This types 5, 6, 9, delete, 7, 8, so the new code is 5678. The fourth digit moves the
        // screen to CONFIRM_PASS.
        type(a, "569<78");
        assertEquals(PasscodeChangeActivity.PasscodeState.CONFIRM_PASS, a.state);
        // A confirmation that does not match shows the same failure message, counted from 1.
        type(a, "5679");
        assertEquals(a.getString(R.string.pass_code_failed, 1), warning.getText().toString());
        type(a, "5678");
        // At 1499 ms the old code is still stored; the new one is written at exactly 1500 ms.
        idle(1499);
        assertEquals("1234", AppUtils.getPasscode(a));
        idle(1);
        assertEquals("5678", AppUtils.getPasscode(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void sixDigitToggleAndLongPressClear() {
        PasscodeChangeActivity a = open();
        assertEquals(PasscodeChangeActivity.PasscodeState.CREATE_PASS, a.state);
        TextView typeButton = a.findViewById(R.id.pass_code_type);
        // The toggle switches to six digits, and the button's text then offers the four-digit
        // choice.
        typeButton.performClick();
        assertEquals(a.getString(R.string.pass_code_type_4), typeButton.getText().toString());
        type(a, "987");
        // A long press on delete clears every entered digit at once, not just the last one.
        a.findViewById(R.id.delete).performLongClick();
        assertEquals(0, a.passcodeView.count);
        type(a, "1234");
        // Four digits no longer complete a step in six-digit mode.
        assertEquals(PasscodeChangeActivity.PasscodeState.CREATE_PASS, a.state);
        // "56" finishes 123456. The six digits that follow confirm it.
        type(a, "56123456");
        idle(1500);
        assertEquals("123456", AppUtils.getPasscode(a));
        // The length is stored with the code, so the next screen knows how many digits to expect.
        assertEquals(6, AppUtils.getPasscodeLength(a));

        // The next change asks for the old code with six digits.
        a = open();
        type(a, "1234");
        assertEquals(PasscodeChangeActivity.PasscodeState.LOGIN, a.state);
        type(a, "56");
        // The old code is checked only once all six digits are typed, and only then does the
        // screen move on.
        assertEquals(PasscodeChangeActivity.PasscodeState.CREATE_PASS, a.state);
    }
}
