package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.Color;

import com.jaltelio.QDReader.components.api.LotteryCallback;

/** The check-in lottery offer; drawing it is done on the welfare page, so it only closes. */
public class CheckInLotteryView extends PopupTipView {
    private LotteryCallback callback;
    private String from;

    public CheckInLotteryView(Context context) {
        super(context);
        addLine("签到抽奖", Color.rgb(0xed, 0x42, 0x4b), new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onLotteryResult(from);
            }
        });
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLotteryCallBack(LotteryCallback callback) {
        this.callback = callback;
    }
}
