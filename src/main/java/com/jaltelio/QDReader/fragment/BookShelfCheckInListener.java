/*
 * Handles the three check-in outcomes on the shelf fragment; each one makes checkLayout clickable
 * again and then shows a toast with the fragment's activity.
 */
package com.jaltelio.QDReader.fragment;

import com.jaltelio.QDReader.components.api.CheckInInfo;
import com.jaltelio.QDReader.components.api.CheckInStatusListener;
import com.jaltelio.QDReader.widget.QDToast;

/** The check-in's answer on the shelf: a toast, or the make-up dialog for missed days. */
class BookShelfCheckInListener implements CheckInStatusListener {
    private final BookShelfFragment fragment;

    BookShelfCheckInListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckIn(CheckInInfo info) {
        fragment.checkLayout.setClickable(true);
        // Success and make-up answers pass true to QDToast.Show, while a failure passes false.
        QDToast.Show(fragment.activity, info.message, true);
    }

    @Override
    public void onRecheckInNeeded(CheckInInfo info) {
        fragment.checkLayout.setClickable(true);
        QDToast.Show(fragment.activity, info.message, true);
        // The dialog opens after the toast, with the same info object.
        fragment.showCheckInDialog(info);
    }

    @Override
    public void onCheckInFailed(String message) {
        fragment.checkLayout.setClickable(true);
        QDToast.Show(fragment.activity, message, false);
    }
}
