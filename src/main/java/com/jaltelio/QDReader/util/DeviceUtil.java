/*
 * Reads the device's ANDROID_ID from secure settings to serve as a device identifier.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
