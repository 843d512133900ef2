/*
 * One-method callback passing a show flag when the check-in status changes.
 */
package com.jaltelio.QDReader;

public interface CheckInStatusCallback {
    void onCheckInStatusChanged(boolean show);
}
