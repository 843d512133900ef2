/*
 * Stores every setting as a string in the private "QDConfig" preferences of the context that
 * AppContextHolder holds.
 */
package com.jaltelio.QDReader.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltelio.QDReader.util.AppContextHolder;

/** The code set's key-value settings, kept in the app's preferences. */
public class QDConfig {
    private static QDConfig instance;

    public static synchronized QDConfig getInstance() {
        if (instance == null)
            instance = new QDConfig();
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up on each call, so it follows the current context.
        return AppContextHolder.get().getSharedPreferences("QDConfig", Context.MODE_PRIVATE);
    }

    public String GetSetting(String key, String def) {
        return prefs().getString(key, def);
    }

    public void SetSetting(String key, String value) {
        // commit writes synchronously, so the value is saved when this returns.
        prefs().edit().putString(key, value).commit();
    }
}
