package com.jaltelio.QDReader.other;

import android.app.Activity;

/** Ad slots bound to activities; no ad service is reached, so there is nothing to free. */
public class AdManager {
    public static void unbind(Activity activity) {
    }

    public static void release() {
    }
}
