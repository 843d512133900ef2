/*
 * Draws a filled, anti-aliased red circle centred in the view whose radius is half the shorter
 * side. For example, a 10×6 px view gets a 3 px dot centred at (5, 3).
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A small red dot that marks something new. */
public class QDSmallDots extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QDSmallDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xed, 0x42, 0x4b));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
