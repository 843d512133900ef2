/*
 * On each touch that is not a move, tells a hosting BaseActivity whether to block the swipe-back
 * intercept: blocked on a press, unblocked on release, cancel or any other action. It always
 * returns false, so the view's own touch handling still gets the event.
 */
package com.jaltelio.QDReader.webview.ui;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.BaseActivity;

/** Keeps the page's own gestures from being taken by the screen around it. */
class WebTouchListener implements View.OnTouchListener {
    private final QDWebView webView;

    WebTouchListener(QDWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (webView.getContext() instanceof BaseActivity && event.getAction() != MotionEvent.ACTION_MOVE)
            ((BaseActivity) webView.getContext()).disallowSlidrInterceptTouchEvent(event.getAction() == MotionEvent.ACTION_DOWN);
        return false;
    }
}
