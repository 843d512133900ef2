/*
 * Forwards reports and tracks to the core.report class; the CmfuTrackArg array passes as its
 * TrackArg varargs.
 */
package com.jaltelio.QDReader.core.tracker;

/** The screens' name for core.report.EventReporter. */
public class EventReporter {
    public static void report(String id, boolean success, CmfuTrackArg... args) {
        com.jaltelio.QDReader.core.report.EventReporter.report(id, success, args);
    }

    public static void track(String id, boolean success, CmfuTrackArg... args) {
        com.jaltelio.QDReader.core.report.EventReporter.track(id, success, args);
    }
}
