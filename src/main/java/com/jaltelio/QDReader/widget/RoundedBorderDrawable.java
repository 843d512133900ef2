/*
 * A GradientDrawable outline with the stroke width and corner radius given in pixels, and no fill
 * colour set.
 */
package com.jaltelio.QDReader.widget;

import android.graphics.drawable.GradientDrawable;

/** A rounded outline in one colour. */
public class RoundedBorderDrawable extends GradientDrawable {

    public RoundedBorderDrawable(int color, int strokePx, int radiusPx) {
        setStroke(strokePx, color);
        setCornerRadius(radiusPx);
    }
}
