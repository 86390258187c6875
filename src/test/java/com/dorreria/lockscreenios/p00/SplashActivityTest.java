package com.dorreria.lockscreenios.p00;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.me.ActivityPolicy;
import com.dorreria.lockscreenios.me.intro.IntroActivity;
import com.dorreria.lockscreenios.me.language.LanguageActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.ump.UserMessagingPlatform;
import p4.AppUtils;

/**
 * Start and onboarding, and the splash's consent -> ad chain -> next-screen path. The ad and
 * consent stand-ins post their callbacks on the main looper; every ad load fails.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The consent state is process-wide (static): each test starts before the first update. */
    @Before
    public void resetConsent() {
        ReflectionHelpers.setStaticField(ConsentManager.class, "instance", null);
        ReflectionHelpers.setField(UserMessagingPlatform.getConsentInformation(app), "updated", false);
    }

    /** Starts the launcher activity as Android does. */
    private Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Follows the next started activity, which must be a {@code screen}. */
    private <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screens started within {@code seconds} of main-looper time. */
    private List<String> startedWithin(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        List<String> screens = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            screens.add(i.getComponent().getClassName());
        }
        return screens;
    }

    @Test
    public void firstStartRunsOnboardingThenSecondSkipsPolicy() {
        Activity splash = launch();
        ActivityPolicy policy = next(ActivityPolicy.class);
        assertTrue(splash.isFinishing());
        View panel = policy.findViewById(R.id.viewPolicy);
        View accept = policy.findViewById(R.id.policy_accept);
        assertEquals(View.GONE, panel.getVisibility());
        policy.findViewById(R.id.policy_start).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertFalse(accept.isEnabled());
        policy.findViewById(R.id.policy_agree).performClick();
        assertTrue(accept.isEnabled());
        accept.performClick();
        assertTrue(AppUtils.isPolicyAccepted(app));
        assertTrue(policy.isFinishing());

        next(IntroActivity.class).findViewById(R.id.intro_next).performClick();
        LanguageActivity language = next(LanguageActivity.class);
        assertEquals(View.GONE, language.findViewById(R.id.action_back).getVisibility());
        language.findViewById(R.id.tvtDone).performClick();
        next(SettingActivity.class);

        // Second start: the policy is accepted and Settings has run once, so the splash goes there.
        launch();
        assertEquals(List.of(SettingActivity.class.getName()), startedWithin(10));
    }

    @Test
    public void returningUserGoesOnOnceEveryAdFails() {
        AppUtils.setPolicyAccepted(app, true);
        Activity splash = launch();
        // Reached at once (before the 5 s fallback): consent succeeded, then AdMob, IronSource and
        // MAX each failed. The countdown's end runs the chain again; nothing opens a second time.
        assertTrue(ConsentManager.getInstance(app).canRequestAds());
        assertEquals(List.of(IntroActivity.class.getName()), startedWithin(0));
        assertTrue(splash.isFinishing());
        assertEquals(List.of(), startedWithin(10));

        // A stored launch sends a returning user to Settings; with consent already given, onCreate
        // and onAdsReady both start the chain.
        AppUtils.saveLaunchTime(app, 1L);
        launch();
        assertEquals(List.of(SettingActivity.class.getName()), startedWithin(10));
    }
}
