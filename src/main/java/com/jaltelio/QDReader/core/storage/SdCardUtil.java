/*
 * True only while external storage reports the mounted, read-write state.
 */
package com.jaltelio.QDReader.core.storage;

import android.os.Environment;

public class SdCardUtil {
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
