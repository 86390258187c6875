/*
 * Checks how PasscodeActivity's switch, the change row and the stored passcode stay in step with
 * PasscodeChangeActivity. The passcode is saved through AppUtils first. A tap on the row then
 * opens the change screen. ctl.pause().resume() stands in for coming back from that screen, and
 * the activity re-reads the stored state on resume: with no code it turns the switch off, and with
 * a code it keeps it on.
 */
package com.dorreria.lockscreenios.p00;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.common.setting.SwitchView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import p4.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PasscodeActivityTest {
    @Test
    public void switchOnCreatesCodeBackWithoutCodeTurnsOff() {
        AppUtils.savePasscode(RuntimeEnvironment.getApplication(), "9999");
        ActivityController<PasscodeActivity> ctl = Robolectric.buildActivity(PasscodeActivity.class).setup();
        PasscodeActivity a = ctl.get();
        SwitchView sw = a.findViewById(R.id.switchPassCode);
        View change = a.findViewById(R.id.changePassCode);
        // While the switch is off, the change row is not clickable.
        assertFalse(change.isClickable());

        // Row tap: on, old code cleared, the change screen opens; back from it without a code turns it off.
        a.findViewById(R.id.usePassCode).performClick();
        // Turning the switch on clears the saved "9999", so the change screen starts in create
        // mode instead of asking for the old code.
        assertTrue(sw.getChecked() && change.isClickable() && AppUtils.isPasscodeEnabled(a));
        assertEquals("", AppUtils.getPasscode(a));
        assertEquals(PasscodeChangeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ctl.pause().resume();
        // The code is still empty on resume, so the switch, the row and the enabled flag all go
        // back to off.
        assertFalse(sw.getChecked() || change.isClickable() || AppUtils.isPasscodeEnabled(a));

        // On again, and this time a code is made: it stays on.
        a.findViewById(R.id.usePassCode).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        PasscodeChangeActivity c = Robolectric.buildActivity(PasscodeChangeActivity.class, next).setup().get();
        int[] keys = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3};
        // Keys button_0 to button_3 enter "1234". Eight presses enter it once to create the code
        // and once to confirm it.
        for (int i = 0; i < 8; i++) c.findViewById(keys[i % 4]).performClick();
        // The change screen saves the code and finishes only after a 1500 ms delay on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(c.isFinishing());
        ctl.pause().resume();
        assertEquals("1234", AppUtils.getPasscode(a));
        assertTrue(sw.getChecked() && AppUtils.isPasscodeEnabled(a));
        change.performClick();
        assertEquals(PasscodeChangeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
