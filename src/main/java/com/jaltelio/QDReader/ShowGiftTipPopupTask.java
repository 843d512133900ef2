/*
 * When run, shows a popup centred over the activity's window, optionally with the dialog
 * animation; nothing happens if the activity is finishing by then.
 */
package com.jaltelio.QDReader;

import android.view.Gravity;
import android.widget.PopupWindow;

class ShowGiftTipPopupTask implements Runnable {
    private final BaseActivity activity;
    private final boolean anim;
    private final PopupWindow pw;

    ShowGiftTipPopupTask(BaseActivity activity, boolean anim, PopupWindow pw) {
        this.activity = activity;
        this.anim = anim;
        this.pw = pw;
    }

    @Override
    public void run() {
        // The check runs when the task runs, not when it was created.
        if (activity.isFinishing())
            return;
        // The animation style is set before showAtLocation so it applies to this showing.
        if (anim)
            pw.setAnimationStyle(android.R.style.Animation_Dialog);
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
