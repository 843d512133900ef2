/*
 * Paints itself as a filled red shape with a 100 px corner radius, which rounds a bubble of
 * typical size into a pill or circle, and centres white text on it. refresh only requests a
 * redraw.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A red round count bubble. */
public class QDBubbleView extends TextView {
    public QDBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.rgb(0xed, 0x42, 0x4b));
        bg.setCornerRadius(100);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void refresh() {
        invalidate();
    }
}
