/*
 * Stores the chosen app language and applies it to a context's resources and to the JVM default
 * locale. The same change is mirrored onto the application instance so that both resolve strings
 * in the same language.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import java.util.Locale;

import plus.spar.si.SparApplication;
import plus.spar.si.api.SettingsManager;

public class LocaleUtils {
    public static Context applyAppLanguage( Context context) {
        String language = getAppLanguage(context);
        return updateLocale(context, language);
    }

    public static String getAppLanguage(@NonNull Context context) {
        return SettingsManager.getAppLanguage(context);
    }

    public static void refreshAppLanguage(@NonNull Context context) {
        String language = getAppLanguage(context);
        updateLocale(context, language);
    }

    public static Context setAppLanguage( Context context, @NonNull String language) {
        SettingsManager.setAppLanguage(context, language);
        return updateLocale(context, language);
    }

    private static Context updateLocale(Context context, @NonNull String language) {
        // Takes a bare language code such as "en", so no country is set.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(locale);
        // Mutates the passed context's own configuration in place and returns that same context.
        res.updateConfiguration(conf, res.getDisplayMetrics());

        //Update application context's locale too. This way the resources, etc from the SparApplication context
        //will have the updated locale.
        if (SparApplication.getInstance() != null && context != SparApplication.getInstance() && !SparApplication.getInstance().getResources().getConfiguration().locale.toString().equals(conf.locale.toString())) {
            updateLocale(SparApplication.getInstance(), language);
        }

        return context;
    }

}
