/*
 * Converts dp to pixels, reads screen metrics, filters double taps and returns a fixed channel id.
 */
package com.jaltelio.QDReader.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.jaltelio.QDReader.util.AppContextHolder;

public class DeviceUtil {
    private static long lastClickTime;

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5 pixels.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getToastOffsetY(Context context) {
        return dip2px(context, 64);
    }

    /** true for a tap less than half a second after the one before */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        // The first tap is never fast. Taps at 1000 and 1300 ms are fast, and a clock that went
        // back is not. Every tap is recorded, so taps every 400 ms stay fast.
        boolean fast = lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static String getChannelId() {
        return "1000";
    }

    public static int getCoverImageSize() {
        // Screens wider than 720 pixels get 300, others get 150.
        return AppContextHolder.get().getResources().getDisplayMetrics().widthPixels > 720 ? 300 : 150;
    }

    public static String getActivityTag(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isNetworkAvailable() {
        return com.jaltelio.QDReader.core.network.NetworkUtil.isNetworkAvailable(AppContextHolder.get());
    }
}
