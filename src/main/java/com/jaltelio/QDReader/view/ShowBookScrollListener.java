package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.widget.ScrollListener;

/** Pull to refresh only from the top of the detail. */
class ShowBookScrollListener implements ScrollListener {
    private final ShowBookView view;

    ShowBookScrollListener(ShowBookView view) {
        this.view = view;
    }

    @Override
    public void onScrollChanged(int scrollY, int oldScrollY) {
        view.setRefreshEnable(scrollY <= 0);
    }
}
