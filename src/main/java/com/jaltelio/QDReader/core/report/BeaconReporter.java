/*
 * Writes the report's fields, separated by spaces, to the debug log under "BeaconReporter";
 * nothing is sent.
 */
package com.jaltelio.QDReader.core.report;

import com.jaltelio.QDReader.core.log.QDLog;

public class BeaconReporter {
    public static void report(boolean success, long bookId, long chapterId, String extra, String id) {
        QDLog.d("BeaconReporter", id + " " + success + " " + bookId + " " + chapterId + " " + extra);
    }
}
