/*
 * Keeps two settings in one private shared-preferences file: a timeout in milliseconds and an
 * on/off flag. Reads fall back to a default when a key was never written, and writes use apply,
 * which queues the change asynchronously instead of waiting for it.
 */
package com.belvavex.simplecallending;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    /**
     * A default timeout of 300000 ms is five minutes.
     */
    public static final int DEFAULT_MILLIS = 300000;
    public static final String PREF_MILLIS = "PREF_MILLIS";
    public static final String PREF_ENABLED = "PREF_ENABLED";
    public static final String PREFS = "PREFERENCES";

    static int getCurrentMillis() {
        return  App.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(PREF_MILLIS, DEFAULT_MILLIS);
    }

    static void saveCurrentMillis(int timeMillis) {
        SharedPreferences prefs = App.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(PREF_MILLIS, timeMillis).apply();
    }

    static boolean getEnabled() {
        return App.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(PREF_ENABLED,false);
    }

    static void setEnabled(boolean active) {
        SharedPreferences prefs = App.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(PREF_ENABLED, active).apply();
    }

}
