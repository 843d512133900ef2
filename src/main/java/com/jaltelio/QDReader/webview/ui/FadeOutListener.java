/*
 * When the progress bar's fade-out animation ends, hides the bar and resets it to 0, so the next
 * page's load starts drawing from empty. Animation start and repeat need nothing.
 */
package com.jaltelio.QDReader.webview.ui;

import android.view.View;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {
    private final QDWebView webView;

    FadeOutListener(QDWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        webView.progressBar.setVisibility(View.GONE);
        webView.progressBar.setProgress(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
