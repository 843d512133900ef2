/*
 * Confirm button of the make-up check-in prompt: asks CheckInApi to make up the missed check-in,
 * with the result going to the fragment's checkInStatusListener.
 */
package com.jaltelio.QDReader.fragment;

import android.content.DialogInterface;

import com.jaltelio.QDReader.components.api.CheckInApi;

class RecheckInConfirmListener implements DialogInterface.OnClickListener {
    private final BookShelfFragment fragment;

    RecheckInConfirmListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CheckInApi.getInstance().recheckIn(fragment.activity, fragment.checkInStatusListener);
    }
}
