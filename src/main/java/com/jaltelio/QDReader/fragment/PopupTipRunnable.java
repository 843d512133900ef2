package com.jaltelio.QDReader.fragment;

import android.widget.PopupWindow;

/** the same shelf tip as GuideTipPopupRunnable, under the name the sign-in tip uses */
class PopupTipRunnable extends GuideTipPopupRunnable {

    PopupTipRunnable(BookShelfFragment fragment, PopupWindow pw) {
        super(fragment, pw);
    }
}
