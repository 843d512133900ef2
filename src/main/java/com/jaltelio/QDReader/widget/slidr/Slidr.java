/*
 * attach puts a touch listener on the decor view's first child and returns a handle whose
 * setInterceptDisallowed switches that listener off. The listener and the handle share one-element
 * arrays for the disable flag and the press position. A swipe counts only if it starts within
 * edgeSize of the configured edge and is released far enough from there. Then the listener is told
 * and the activity finishes.
 */
package com.jaltelio.QDReader.widget.slidr;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** Swipe-back: a fling from the configured edge closes the activity. */
public class Slidr {
    public static SlidrInterface attach(final Activity activity, final SlidrConfig config) {
        final boolean[] disallowed = {false};
        final float[] downX = {-1};
        View content = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        if (content != null)
            content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    if (disallowed[0])
                        return false;
                    float x = config.position == SlidrPosition.LEFT ? e.getX() : v.getWidth() - e.getX();
                    if (e.getAction() == MotionEvent.ACTION_DOWN)
                        downX[0] = x <= config.edgeSize ? x : -1;
                    else if (e.getAction() == MotionEvent.ACTION_UP && downX[0] >= 0 && x - downX[0] > v.getWidth() / 3f * config.sensitivity) {
                        if (config.listener != null)
                            config.listener.onSlideClosed();
                        activity.finish();
                        return true;
                    }
                    return downX[0] >= 0;
                }
            });
        return new SlidrInterface() {
            @Override
            public void setInterceptDisallowed(boolean d) {
                disallowed[0] = d;
            }
        };
    }
}
