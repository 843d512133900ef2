/*
 * An ad slot view that keeps itself hidden: it is GONE from construction, and each loadAd() hides
 * it again and tells the callback that nothing was shown.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An ad slot; no ad service is reached, so it stays hidden. */
public class AdView extends FrameLayout {
    private String pos;
    private AdViewCallBack callBack;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setCallBack(AdViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void loadAd(Object data) {
        setVisibility(GONE);
        // Without a callback set, loadAd() only hides the view.
        if (callBack != null)
            callBack.onAdLoaded(false);
    }
}
