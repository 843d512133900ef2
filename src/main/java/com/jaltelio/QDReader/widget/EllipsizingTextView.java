/*
 * After every layout pass, reports to the registered listener whether the laid-out text has more
 * lines than maxLines. The listener is called on each layout, not only when the answer changes.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view that tells its listener, after each layout, whether its text is cut at maxLines. */
public class EllipsizingTextView extends TextView {

    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }

    private EllipsizeListener listener;

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEllipsizeListener(EllipsizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With no layout yet, this reports false. Example: maxLines 3 and 5 laid-out lines give
        // true, while exactly 3 lines give false.
        if (listener != null)
            listener.ellipsizeStateChanged(getLayout() != null && getLineCount() > getMaxLines());
    }
}
