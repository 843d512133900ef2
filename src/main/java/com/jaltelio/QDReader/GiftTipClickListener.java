package com.jaltelio.QDReader;

import com.jaltelio.QDReader.view.GiftTipCallback;

/** Claim: signed in, the gift is claimed now; else after the login (result 4006). */
class GiftTipClickListener implements GiftTipCallback {
    private final MainGroupActivity activity;

    GiftTipClickListener(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (activity.isLogin())
            activity.loadGiftInfo();
        else
            activity.LoginForGift();
    }

    @Override
    public void onCancel() {
    }
}
