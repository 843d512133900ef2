package com.jaltelio.QDReader.core.util;

import android.content.Context;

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

    /** 12345 as "1.2万" */
    public static String formatNumber(long n) {
        return n < 10000 ? String.valueOf(n) : String.format("%.1f万", n / 10000f);
    }

    public static String formatCommentCount(long n) {
        return formatNumber(n);
    }

    public static String formatCountInt(Context context, int n) {
        return formatNumber(n);
    }

    public static String formatCountLong(Context context, long n) {
        return formatNumber(n);
    }

    public static String formatWordCount(int n) {
        return formatNumber(n);
    }

    /** the date and time of a time in milliseconds */
    public static String formatDateTime(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(millis));
    }

    /** the time of day of a time in milliseconds */
    public static String formatTime(long millis) {
        return new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(millis));
    }

    /** a comment's text with its line breaks as HTML */
    public static String formatHtml(String text) {
        return text == null ? "" : android.text.TextUtils.htmlEncode(text).replace("\n", "<br/>");
    }
}
