/*
 * Draws one reader page and, while text is being selected, the selection highlight, its two drag
 * handles and a round magnifier lens. onDraw paints in a fixed order: background, then selection,
 * then subclass content, then handles, then the lens. The start/update/hide/clear methods switch
 * the selectionMode and magnifierVisible flags that onDraw reads. The lens gets its pixels from an
 * off-screen bitmap that is repainted in the same order on every touch update. Page state passed
 * to the setters is forwarded to the ContentPainter that does the real drawing.
 */
package com.jaltelio.QDReader.readerengine.view.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import com.jaltelio.QDReader.components.entity.TextSelection;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DpUtil;
import com.jaltelio.QDReader.readerengine.entity.qd.PageItem;
import com.jaltelio.QDReader.readerengine.setting.ReaderSetting;

import java.util.Vector;

public abstract class QDBaseContentView extends View {
	private Paint magnifierPaint;

	private Bitmap magnifierBitmap;
	private ShapeDrawable magnifierDrawable;
	private Canvas magnifierCanvas;
	private Matrix magnifierMatrix;
	/**
	 * Set only by startMagnifier and cleared by hideMagnifier, clearSelection and release; onDraw
	 * shows the lens only when selectionMode is also true.
	 */
	private boolean magnifierVisible;
	/**
	 * Starts at 90 pixels in every constructor; only init replaces it, with 45dp.
	 */
	private int magnifierRadius;
	private float touchX;
	private float touchY;
	private TextSelection selection;
	protected int viewWidth;
	protected int viewHeight;
	protected int currentPageIndex;
	protected long qdBookId;
	protected PageItem pageItem;
	protected Vector<PageItem> pageItems;
	protected com.jaltelio.QDReader.readerengine.painter.ContentPainter contentPainter;
	protected ReaderSetting readerSetting;
	protected boolean isStartTTS;
	protected boolean selectionMode;

	public QDBaseContentView(Context context) {
		super(context);
		this.magnifierMatrix = new Matrix();
		this.magnifierRadius = 90;
	}
	
	public QDBaseContentView(Context context, int width, int height, ReaderSetting setting) {
		super(context);
		this.magnifierMatrix = new Matrix();
		this.magnifierRadius = 90;
		this.viewWidth = width;
		this.viewHeight = height;
		this.readerSetting = setting;
		this.contentPainter = new com.jaltelio.QDReader.readerengine.painter.ContentPainter(setting, false);
		// This is the only constructor that calls init, so the other two keep the 90-pixel radius
		// and never create magnifierPaint.
		init();
	}

	public QDBaseContentView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.magnifierMatrix = new Matrix();
		this.magnifierRadius = 90;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBackground(canvas);
		// The highlight is painted before the content so the text stays readable on top of it; the
		// handles and lens come after so they cover the text.
		if (this.selectionMode) {
			drawSelection(canvas);
		}
		drawContent(canvas);
		if (this.selectionMode) {
			drawStartHandle(canvas);
			drawEndHandle(canvas);
			if (this.magnifierVisible) {
				drawMagnifier(canvas);
			}
		}
	}

	protected abstract void drawContent(Canvas canvas);
	
	protected void init() {
		this.magnifierPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.magnifierPaint.setStyle(Paint.Style.STROKE);
		this.magnifierPaint.setColor(Color.WHITE);
		this.magnifierPaint.setStrokeWidth(dp2px(3.0F));
		this.magnifierRadius = dp2px(45.0F);
	}

	/**
	 * Turns on both selection mode and the lens, then takes a first snapshot of the page for the
	 * lens to show.
	 */
	public void startMagnifier(float x, float y, TextSelection textSelection) {
		this.selectionMode = true;
		this.magnifierVisible = true;
		this.touchX = x;
		this.touchY = y;
		this.selection = textSelection;
		// The off-screen bitmap is made once and reused, sized to viewWidth x viewHeight at that
		// moment; a later setHeight does not resize it. On OutOfMemoryError the failure is logged
		// and the bitmap stays null.
		if (this.magnifierBitmap == null) {
			try {
				this.magnifierBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.RGB_565);
				this.magnifierCanvas = new Canvas(this.magnifierBitmap);
			} catch (OutOfMemoryError error) {
				QDLog.exception(error);
			}
		}
		refreshMagnifierBitmap();
	}

	public void updateMagnifier(float x, float y, TextSelection textSelection) {
		this.touchX = x;
		this.touchY = y;
		this.selection = textSelection;
		refreshMagnifierBitmap();
	}

	/**
	 * Keeps selectionMode on so the highlight and handles stay drawn after the finger lifts; only
	 * the lens goes away.
	 */
	public void hideMagnifier() {
		this.selectionMode = true;
		this.magnifierVisible = false;
	}

	public void clearSelection() {
		this.selectionMode = false;
		this.magnifierVisible = false;
	}

	/**
	 * Wraps the snapshot in a BitmapShader on an oval ShapeDrawable that is 2 x radius wide. The
	 * drawable is rebuilt on every refresh, so the lens always shows the newest snapshot.
	 */
	private void createMagnifierDrawable(Bitmap bitmap) {
		try {
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 1, bitmap.getHeight() * 1, true);
			if ((scaledBitmap != null) && (!scaledBitmap.isRecycled())) {
				BitmapShader shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				if (shader != null) {
					this.magnifierDrawable = new ShapeDrawable(new OvalShape());
					this.magnifierDrawable.getPaint().setShader(shader);
					this.magnifierDrawable.setBounds(0, 0, this.magnifierRadius * 2, this.magnifierRadius * 2);
				}
			}
		} catch (OutOfMemoryError error) {
			QDLog.exception(error);
		}
	}

	protected void drawBackground(Canvas canvas) {
		// The view's top offset is passed to the painter as a positive value.
		int top = Math.abs(getTop());
		this.contentPainter.drawBackground(canvas, top);
	}

	// 将整页内容画到离屏位图上，作为放大镜的图源
	private void refreshMagnifierBitmap() {
		// Repeats onDraw's order minus the lens itself, so the lens never shows a copy of itself.
		drawBackground(this.magnifierCanvas);
		drawSelection(this.magnifierCanvas);
		drawContent(this.magnifierCanvas);
		drawStartHandle(this.magnifierCanvas);
		drawEndHandle(this.magnifierCanvas);
		if ((this.magnifierBitmap != null) && (!this.magnifierBitmap.isRecycled())) {
			createMagnifierDrawable(this.magnifierBitmap);
		}
	}

	private void drawMagnifier(Canvas canvas) {
		if (this.magnifierDrawable != null) {
			// With bounds drawn from their own top-left corner, this shift places the page point
			// (touchX, touchY + 5dp) at local (radius, radius), the centre of the oval.
			this.magnifierMatrix.setTranslate(this.magnifierRadius - this.touchX * 1.0F, this.magnifierRadius - this.touchY * 1.0F - dp2px(5.0F));
			this.magnifierDrawable.getPaint().getShader().setLocalMatrix(this.magnifierMatrix);
			// 放大镜显示在触摸点的下方（靠近顶部时）或上方
			float centerY = this.touchY;
			// Example with viewHeight 1600: a touch at y 300 is above the 400 line, so the lens
			// centre moves down by radius + 50dp (95dp when the radius is 45dp). A touch at y 800
			// moves the lens up by 95dp instead.
			if (this.touchY < this.viewHeight / 4) {
				centerY += (float) (this.magnifierRadius + dp2px(50.0F));
			} else {
				centerY -= (float) (this.magnifierRadius + dp2px(50.0F));
			}
			Rect rect = new Rect();
			rect.left = (int) this.touchX - this.magnifierRadius;
			rect.right = (int) this.touchX + this.magnifierRadius;
			rect.top = (int) centerY - this.magnifierRadius;
			rect.bottom = (int) centerY + this.magnifierRadius;
			this.magnifierDrawable.setBounds(rect);
			this.magnifierDrawable.draw(canvas);
			// The white ring drawn by magnifierPaint, 3dp wide, outlines the lens at the same
			// centre and radius.
			canvas.drawCircle(this.touchX, centerY, this.magnifierRadius, this.magnifierPaint);
		}
	}

	private void drawSelection(Canvas canvas) {
		if (this.selection != null) {
			this.contentPainter.drawSelection(canvas, this.selection.getSelectionRange());
		}
	}

	private void drawStartHandle(Canvas canvas) {
		if (this.selection != null) {
			Rect rect = this.selection.getStartHandleRect();
			// A null or empty handle rect means that handle has no position yet, so it is skipped.
			if ((rect != null) && (!rect.isEmpty())) {
				rect = this.contentPainter.drawStartHandle(canvas, rect);
				// The painter may return a different rect; storing it back keeps the selection's
				// handle rect equal to where the handle was actually drawn.
				if (rect != null) {
					this.selection.setStartHandleRect(rect);
				}
			}
		}
	}

	private void drawEndHandle(Canvas canvas) {
		if (this.selection != null) {
			Rect rect = this.selection.getEndHandleRect();
			if ((rect != null) && (!rect.isEmpty())) {
				rect = this.contentPainter.drawEndHandle(canvas, rect);
				if (rect != null) {
					this.selection.setEndHandleRect(rect);
				}
			}
		}
	}

	public void release() {
		if (this.contentPainter != null) {
			this.contentPainter.release();
		}
		// The bitmap is recycled, and the drawable's callback is detached so it no longer points
		// back at a view.
		recycleBitmap(this.magnifierBitmap);
		if (this.magnifierDrawable != null) {
			this.magnifierDrawable.setCallback(null);
		}
		this.selection = null;
		this.magnifierVisible = false;
	}

	protected void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	public void setPagerItem(PageItem item) {
		this.pageItem = item;
		this.contentPainter.setPageItem(item);
	}

	public void setPageItems(Vector<PageItem> items) {
		this.pageItems = items;
	}

	public void setChapterContent(com.jaltelio.QDReader.readerengine.entity.ChapterContent contentOfChapterProvider) {
		this.contentPainter.setChapterContent(contentOfChapterProvider);
	}

	public void setCurrentPageIndex(int pageIndex) {
		this.currentPageIndex = pageIndex;
		this.contentPainter.setCurrentPageIndex(pageIndex);
	}

	public void setIsStartTTS(boolean startTTS) {
		this.isStartTTS = startTTS;
	}

	protected int dp2px(float dp) {
		return DpUtil.dp2px(getContext(), dp);
	}

	public long getQDBookId() {
		return this.qdBookId;
	}

	public void setQDBookId(long bookId) {
		this.qdBookId = bookId;
	}

	public void setContentRect(Rect rect) {
		this.contentPainter.setContentRect(rect);
	}
	
	public void setHeight(int height) {
		this.viewHeight = height;
	}
}
