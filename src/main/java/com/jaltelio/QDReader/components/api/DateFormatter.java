/*
 * Formats epoch milliseconds as a yyyy-MM-dd day in the device time zone, with ASCII digits.
 */
package com.jaltelio.QDReader.components.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    public static String formatDay(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
