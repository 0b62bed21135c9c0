/*
 * Wraps one private preferences file holding a single flag. isFirstTimeLaunch defaults to true, so
 * a fresh install reports a first launch until setFirstTimeLaunch(false) is stored.
 */
package com.galrilio.graffitistepbystep.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the intro has been left, so that it shows on the first launch only.
 */
public class PrefsManager {
    private static final String PREF_NAME = "intro";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private SharedPreferences pref;

    public PrefsManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        // commit writes synchronously, so the flag is already stored when the next screen reads
        // it.
        pref.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).commit();
    }

    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
