/*
 * Paints a filled rectangle from the left edge whose width is the view's width times progress over
 * 100. setProgress stores the value and invalidates the view, so onDraw repaints with it.
 */
package com.jaltelio.QDReader.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A thin bar across the top that fills with the page's load. */
public class QDWebViewProgressBar extends View {
    private final Paint paint = new Paint();
    private int progress;

    public QDWebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xed, 0x42, 0x4b));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: width 720 and progress 25 fill 0 to 180 px. The 100f keeps the division in
        // float, and the value is not clamped to 0 to 100.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
