package com.jaltelio.QDReader.contract;

/** The shelf's presenter as its screen sees it. */
public interface BookShelfRefreshCallback {
    int STATE_IDLE = 0;
    int STATE_REFRESH = 1;

    /** STATE_REFRESH starts a refresh; STATE_IDLE with 1 (done) or 0 (failed) ends one */
    void setState(int state, int result);

    void release();
}
