package com.jaltelio.QDReader.fragment;

import android.content.DialogInterface;

import com.jaltelio.QDReader.components.api.CheckInApi;

/** Too little balance to make up the days: recharge, and make them up when back. */
class RechargeConfirmListener implements DialogInterface.OnClickListener {
    private final BookShelfFragment fragment;

    RechargeConfirmListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CheckInApi.getInstance().setRechargeType(1);
        fragment.activity.goToCharge(-1);
    }
}
