/*
 * Writes debug and error lines to Android's log under the tag "QDReader" unless a tag is given;
 * exception also logs the throwable's stack trace.
 */
package com.jaltelio.QDReader.core.log;

import android.util.Log;

public class QDLog {
    private static final String TAG = "QDReader";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void exception(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
