package startup;

import android.app.Activity;

import o4.LocaleHelper;
import p4.AppUtils;

/**
 * Applies the saved language to an activity before it inflates anything.
 */
public final class StartupHelper {
    public static void register(Activity activity) {
        String language = AppUtils.getLanguage(activity);
        if (!language.isEmpty()) {
            LocaleHelper.setLocale(language, activity);
        }
    }
}
