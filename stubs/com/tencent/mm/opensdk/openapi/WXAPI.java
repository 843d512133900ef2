/*
 * Stand-in for the WeChat share SDK, which no registry serves: there is no WeChat on this
 * machine, so it reports the app as missing and sends nothing.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPI {
    public static boolean isWXAppInstalled(Context context) {
        return false;
    }

    public static boolean share(Context context, String title, String description, String url, boolean timeline) {
        return false;
    }
}
