/*
 * Gives static access to the app-wide context held by ApplicationContext.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;

import com.jaltelio.QDReader.core.ApplicationContext;

public class AppContextHolder {
    public static Context get() {
        return ApplicationContext.getInstance();
    }
}
