package com.jaltelio.QDReader.core.util;

public class NumberFormatter {
    public static boolean isEmpty(String s) {
        return StringUtil.isEmpty(s);
    }

    /** "" for no time, else hours and minutes in the app's words */
    public static String formatDuration(long millis) {
        long minutes = millis / 60000;
        if (minutes <= 0)
            return "";
        if (minutes < 60)
            return "读了" + minutes + "分钟";
        return "读了" + (minutes / 60) + "小时" + (minutes % 60) + "分钟";
    }
}
