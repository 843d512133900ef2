package com.jaltelio.QDReader.widget;

/** Told of each scroll of a QDScrollView. */
public interface ScrollListener {
    void onScrollChanged(int scrollY, int oldScrollY);
}
