/*
 * A ScrollView that passes each scroll change to one optional ScrollListener, after the base class
 * has handled it, as the new and old Y offsets only. Horizontal offsets are dropped.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.widget.ScrollView;

public class QDScrollView extends ScrollView {
    public QDScrollView(Context context) {
        super(context);
    }

    private ScrollListener scrollListener;

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScrollChanged(t, oldt);
    }
}
