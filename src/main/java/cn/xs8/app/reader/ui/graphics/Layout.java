package cn.xs8.app.reader.ui.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import cn.xs8.app.reader.content.PageInfo;

/** a chapter laid out in pages that are drawn into bitmaps */
public interface Layout {
	void draw(Canvas canvas);

	boolean drawPrevious(Bitmap buffer);

	void drawCurrent(Bitmap buffer, int page);

	boolean drawNext(Bitmap buffer);

	void clear();

	void onSizeChanged(int w, int h, int oldw, int oldh);

	void onConfigUpdate(PageInfo styleConfig);
}
