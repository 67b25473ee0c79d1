/*
 * Wraps one private SharedPreferences file, opened lazily through CSApplication.getInstance(), so
 * the application must exist before the first call. One editor is kept and reused, and each put
 * calls apply so its change takes effect at once.
 */
package com.solrito.commentsoldkit.app;

import android.content.Context;
import android.content.SharedPreferences;

import static com.solrito.commentsoldkit.app.CSConstants.ACCESS_SHARED_PREFERENCES;
import static com.solrito.commentsoldkit.app.CSConstants.NOT_SET;

public class CSPreferencesSingleton {
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    private static CSPreferencesSingleton instance;

    public static CSPreferencesSingleton getInstance() {
        if (instance == null) {
            instance = new CSPreferencesSingleton();
        }

        return instance;
    }

    private CSPreferencesSingleton() {
        preferences = CSApplication.getInstance().getSharedPreferences(ACCESS_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.apply();
    }

    public String getString(String key) {
        // Missing string keys return NOT_SET instead of null; missing boolean keys return false.
        return preferences.getString(key, NOT_SET);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The Boolean is unboxed when it is stored, so a null value throws.
     */
    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }
}
