/*
 * Stores a language tag in private shared preferences. On request it applies the tag by updating
 * the given context's resource configuration and the JVM default locale.
 */
package com.file.explorer.foundation.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The UI language the user chose, kept as a language tag; none means the system's.
 */
public final class LanguageUtil {

    private static final String PREFERENCES = "language";
    private static final String KEY_LANGUAGE = "language";

    private LanguageUtil() {
    }

    public static void saveLanguage(Context context, String languageTag) {
        // apply writes in the background. The tag takes effect on the next applyLanguage call, not
        // immediately.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(KEY_LANGUAGE, languageTag).apply();
    }

    /**
     * Applies the saved language to the context's resources and returns the context itself.
     */
    public static Context applyLanguage(Context context) {
        String tag = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_LANGUAGE, null);
        // A null or empty saved tag leaves the context untouched.
        if (TextUtils.isEmpty(tag)) {
            return context;
        }
        Locale locale = Locale.forLanguageTag(tag);
        // Changes the default for the whole process, so every later Locale.getDefault() call sees
        // the chosen language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // The resources are updated in place, which is why the same context comes back rather than
        // a new one.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
