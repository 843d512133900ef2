package com.jaltelio.QDReader.components.api;

public interface CheckInStatusListener {
    /** checked in now (or the status asked for), info as the server holds it */
    void onCheckIn(CheckInInfo info);

    /** days missed that can be made up (recheckInDays, recheckInCost, balance) */
    void onRecheckInNeeded(CheckInInfo info);

    void onCheckInFailed(String message);
}
