/*
 * Checks the language picker along its two entry paths: first run, where the back button is
 * hidden, and from Settings, where it is visible. On both paths Done stores the language, finishes
 * the picker and opens Settings. Only the path from Settings shows the restart toast. The
 * first-run path applies the locale at once, so the next Settings screen shows Spanish text.
 */
package com.dorreria.lockscreenios.me.language;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.p00.SettingActivity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import p4.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    /**
     * Returns the started intent so that a caller can launch Settings with it, as the first-run
     * test does.
     */
    private static Intent assertOpensSettings(LanguageActivity a) {
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(a.isFinishing());
        return started;
    }

    @Test
    public void firstRunPickedRowIsSavedAndApplied() {
        LanguageActivity a = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.action_back).getVisibility());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand so that its rows exist as children; child 1 is
        // the row the test expects to mean Spanish.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(1).performClick();
        a.findViewById(R.id.tvtDone).performClick();

        assertEquals("es", AppUtils.getLanguage(a));
        // The choice must reach three places: the stored preference, the default locale and the
        // activity's resource configuration.
        assertEquals("es", Locale.getDefault().getLanguage());
        assertEquals("es", a.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent settings = assertOpensSettings(a);
        assertEquals(0, ShadowToast.shownToastCount());
        // Settings opens with its rows in Spanish.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        assertEquals("Fondo de pantalla", ((TextView) s.findViewById(R.id.wallpaperButton)).getText().toString());
    }

    @Test
    @Config(qualifiers = "it")
    public void fromSettingsShowsBackAndRestartToast() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.languageButton).performClick();
        // The intent that Settings fired is reused so that the picker can tell it was opened from
        // Settings.
        Intent fromSettings = shadowOf(s).getNextStartedActivity();
        LanguageActivity a = Robolectric.buildActivity(LanguageActivity.class, fromSettings).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.action_back).getVisibility());
        // Done with no tap keeps the row preselected from the system language.
        a.findViewById(R.id.tvtDone).performClick();
        assertEquals("it", AppUtils.getLanguage(a));
        assertEquals(a.getString(R.string.restart_to_apply), ShadowToast.getTextOfLatestToast());
        assertOpensSettings(a);
    }
}
