package com.jaltelio.QDReader.core.report;

import com.jaltelio.QDReader.core.log.QDLog;

import java.util.Arrays;

/** Usage events: written to the log (no analytics service is reached). */
public class EventReporter {
    public static void report(String id, boolean success, TrackArg... args) {
        QDLog.d("EventReporter", id + " " + success + " " + Arrays.toString(args));
    }

    public static void track(String id, boolean success, TrackArg... args) {
        report(id, success, args);
    }
}
