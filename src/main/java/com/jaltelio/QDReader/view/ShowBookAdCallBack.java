/*
 * Receives the book detail's ad load result and does nothing with it.
 */
package com.jaltelio.QDReader.view;

class ShowBookAdCallBack implements AdViewCallBack {
    private final ShowBookView view;

    ShowBookAdCallBack(ShowBookView view) {
        this.view = view;
    }

    @Override
    public void onAdLoaded(boolean shown) {
    }
}
