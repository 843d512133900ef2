/*
 * When run, shows the popup centred over the activity's window, unless the activity is finishing
 * by then.
 */
package com.jaltelio.QDReader;

import android.view.Gravity;
import android.widget.PopupWindow;

class ShowLotteryPopupTask implements Runnable {
    private final BaseActivity activity;
    private final PopupWindow pw;

    ShowLotteryPopupTask(BaseActivity activity, PopupWindow pw) {
        this.activity = activity;
        this.pw = pw;
    }

    @Override
    public void run() {
        // The check runs at show time, not when the task was created.
        if (!activity.isFinishing())
            pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
