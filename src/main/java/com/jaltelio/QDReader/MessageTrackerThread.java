/*
 * When started, sends a PushMessageClick event carrying the message id on its own thread, away
 * from the caller's thread.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.report.EventReporter;
import com.jaltelio.QDReader.core.report.TrackArg;

/** Reports the click on a push message. */
class MessageTrackerThread extends Thread {
    private final long msgId;

    MessageTrackerThread(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public void run() {
        EventReporter.report("PushMessageClick", true, new TrackArg(20162005, String.valueOf(msgId)));
    }
}
