/*
 * Creates one shared instance lazily over the private preferences file named "preference", built
 * from the application context so no activity is held.
 */
package com.library.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file, keyed by PreferenceKey.
 */
public class Preference {

    private static Preference preference;
    private SharedPreferences sharedPreferences;

    private Preference(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first callers cannot build two instances; later calls ignore the context
     * they pass.
     */
    public static synchronized Preference instance(Context context) {
        if (preference == null) {
            preference = new Preference(context);
        }
        return preference;
    }
}
