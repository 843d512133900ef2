package com.jaltelio.QDReader.fragment;

import android.view.Gravity;
import android.widget.PopupWindow;

class PopupTipRunnable implements Runnable {
    private final BookShelfFragment fragment;
    private final PopupWindow pw;

    PopupTipRunnable(BookShelfFragment fragment, PopupWindow pw) {
        this.fragment = fragment;
        this.pw = pw;
    }

    @Override
    public void run() {
        if (fragment.activity != null && !fragment.activity.isFinishing())
            pw.showAtLocation(fragment.activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
