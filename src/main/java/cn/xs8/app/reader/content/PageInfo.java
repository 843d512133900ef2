/*
 * Mutable layout settings for drawing reader pages: size, font size and colour, four paddings,
 * extra line spacing and a background drawable.
 */
package cn.xs8.app.reader.content;

import android.graphics.drawable.Drawable;

/**
 * How a page is laid out: paddings, font sizes and colour, line spacing and background.
 */
public class PageInfo {
	private int width;
	private int height;
	private int fontSize;
	private int fontColor;
	/**
	 * The paddings stay 0 until setPadding sets all four at once.
	 */
	private int paddingLeft, paddingTop, paddingRight, paddingBottom;
	/**
	 * Extra space between lines, set by setPageLineSpaceAdd and read back by getPageLinePadding
	 * under a different name.
	 */
	private int lineSpaceAdd;
	/**
	 * Null until setBackground is called.
	 */
	private Drawable background;
	/**
	 * Public and left at 0 by the constructor, so callers assign the header and chapter-name sizes
	 * directly.
	 */
	public int pageHeaderFontSize;
	public int chapterNameFontSize;

	public PageInfo(int width, int height, int fontSize, int fontColor) {
		this.width = width;
		this.height = height;
		this.fontSize = fontSize;
		this.fontColor = fontColor;
	}

	public void setPadding(int left, int top, int right, int bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public int getPaddingLeft() {
		return paddingLeft;
	}

	public int getPaddingTop() {
		return paddingTop;
	}

	public int getPaddingRight() {
		return paddingRight;
	}

	public int getPaddingBottom() {
		return paddingBottom;
	}

	public void setPageLineSpaceAdd(int add) {
		lineSpaceAdd = add;
	}

	public int getPageLinePadding() {
		return lineSpaceAdd;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}
}
