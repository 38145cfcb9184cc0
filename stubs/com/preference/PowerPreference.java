package com.preference;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stand-in for the PowerPreference library (not served by the registries here). Its default file
 * is the app's default SharedPreferences.
 */
public class PowerPreference {

    private static Context context;

    public static void init(Context context) {
        PowerPreference.context = context.getApplicationContext();
    }

    public static Preference getDefaultFile() {
        return new Preference(PreferenceManager.getDefaultSharedPreferences(context));
    }
}
