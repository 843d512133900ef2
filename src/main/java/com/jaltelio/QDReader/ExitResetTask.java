package com.jaltelio.QDReader;

import java.util.TimerTask;

/** Ends the window in which a second back press exits. */
class ExitResetTask extends TimerTask {
    private final MainGroupActivity activity;

    ExitResetTask(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
