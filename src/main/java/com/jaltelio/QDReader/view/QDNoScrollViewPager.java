/*
 * Never intercepts and never consumes touch events, so drags cannot turn pages. Pages change only
 * when code sets the current item.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A pager that only moves when told to: swiping is off. */
public class QDNoScrollViewPager extends ViewPager {

    public QDNoScrollViewPager(Context context) {
        super(context);
    }

    public QDNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
