/*
 * A page-turning reader view that keeps three chapter layouts (previous, current and next chapter)
 * and three RGB_565 page bitmaps (previous, current and next page). onMeasure must run first: it
 * creates the layouts and bitmaps and calls init, which loads the chapters through initReader.
 * Turning a page rotates the three bitmaps and pre-draws the new neighbour. When a chapter runs
 * out, the chapter methods rotate the layouts and either load the adjacent chapter from the
 * provider or ask the listener to preload it. Font, spacing and background changes go through
 * changeConfig, which keeps the reading position and reloads everything.
 */
package cn.xs8.app.reader.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.content.ChapterInfo;
import cn.xs8.app.reader.content.PageInfo;
import cn.xs8.app.reader.setting.Setting;
import cn.xs8.app.reader.ui.graphics.ReaderLayout;
import cn.xs8.app.reader.util.PpUtils;
import cn.xs8.app.reader.wrap.ReaderChapterProvider;
import cn.xs8.app.utils.GeneralUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 书页内容控件
 * 
 */
@SuppressLint({ "DrawAllocation", "ViewConstructor" })
public class BookPageContent extends View {

	private boolean DEBUG = false;
	private static final String TAG = "C_BookPageContent_2";
	
	// Bit flags for the pending page operation; FLAG_OP_MASK is 0x7, the union of all three, and
	// setFlags keeps mFlag within it.
	static int FLAG_OP_NEXTPAGE = 0x1;
	static int FLAG_OP_FOREPAGE = 0x2;
	static int FLAG_OP_NONE = 0x4;
	static int FLAG_OP_MASK = FLAG_OP_NEXTPAGE | FLAG_OP_FOREPAGE | FLAG_OP_NONE;
	
	/**
	 * 页面宽度
	 */
	int mPageWidth, mPageHeight;
	int mFlag = 0;
	
	// Static, so every instance shares one PageInfo and each constructor replaces it.
	static PageInfo mPageInfo;
	int mCurrentPosition = 0;
	
	Paint mFooterPaint;
	
	ChapterInfo mCurChapter;
	ChapterInfo mPreChapter;
	ChapterInfo mNextChapter;
	
	// These are rotated rather than reallocated on each turn; mCurrentPage holds the page on
	// screen and the other two are drawn ahead.
	Bitmap mCurrentPage, mNextPage, mPreviousPage;
	
	// Set from whether the provider returned a neighbouring chapter, in initReader and
	// onPreloadChapterUpdate.
	boolean noNextChapter = false;
	boolean noPreviousChapter = false;
	
	boolean isLastPage = false;
	boolean isFirstPage = false;
	
	// Field initializers run after the View super constructor, so getContext() is already valid
	// here.
	boolean isFan = GeneralUtil.getFan(getContext());
	Setting setting;
	ReaderChapterProvider mChapterProvider;
	ReaderLayout currentLayout;
	ReaderLayout previousLayout;
	ReaderLayout nextLayout;
	
	OnBookReadListener mListener;

	private final Context mContext;
	 
	// Builds the shared PageInfo from settings: 16dp padding on each side, a body font of
	// Constant.FONT_SIZE_USER converted from sp to px, and header and chapter-name sizes of 10sp
	// and 20sp. The layouts and bitmaps stay null until the first onMeasure.
	public BookPageContent(Context context, ChapterInfo currentChapter, ReaderChapterProvider provider) {
		super(context);
		mContext = context;
		mChapterProvider = provider;
		mCurChapter = currentChapter;
		setting = Setting.getInstance(context);

		int offset = PpUtils.dip2px(getContext(), 16);

		mPageInfo = new PageInfo(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, Constant.FONT_SIZE_USER, getResources().getDisplayMetrics()), setting.getTextColor());
		mPageInfo.setPadding(offset, offset, offset, offset);
		mPageInfo.pageHeaderFontSize = getPx(10);
		mPageInfo.chapterNameFontSize = getPx(20);
		mPageInfo.setPageLineSpaceAdd(setting.getUserLinePadding());
		mPageInfo.setBackground(getResources().getDrawable(setting.getUserBackground()));
	}

	// mFooterPaint is created before initColor colours it, and initReader draws into the bitmaps
	// that onMeasure allocated just before.
	private void init() {
		setFlags(FLAG_OP_NONE, FLAG_OP_MASK);

		mFooterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFooterPaint.setTextSize(mPageInfo.pageHeaderFontSize);
		initColor();
		initReader();
	}

	/**
	 * Draw the tips to desc the progress of current chapter.
	 * format is p/n current/sum.
	 * 
	 * @param canvas The canvas
	 */
	protected void drawFooterInfo(Canvas canvas) {

		// Draws the clock on the left and the chapter progress plus the page number on the right.
		// Both baselines sit at mPageHeight - paddingBottom/2 - descent; with a height of 1920 and
		// a bottom padding of 48 that is 1896 minus the descent.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);

		String dateString = formatter.format(new Date(System.currentTimeMillis()));
		mFooterPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(dateString, getPageInfo().getPaddingLeft(), mPageHeight - getPageInfo().getPaddingBottom() / 2 - mFooterPaint.descent(), mFooterPaint);

		mFooterPaint.setTextAlign(Paint.Align.RIGHT);

		String readProcess = String.format("%s/%s 第%s页", mChapterProvider.getCurrentChapter(mCurChapter.getChapter_id()), mChapterProvider.getChapterCount(), currentLayout.getCurrentPageHuman());
		canvas.drawText(readProcess, mPageWidth - getPageInfo().getPaddingRight(), mPageHeight - getPageInfo().getPaddingBottom() / 2 - mFooterPaint.descent(), mFooterPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The spec sizes are used as given, whatever the measure mode.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// A change in either width or height lays the pages out anew; the first measure from 0x0
		// always qualifies.
		if (mPageWidth != width || mPageHeight != height) {
			/**
			 * 有可能是横屏和竖屏之间的切换，那么需要清空上次的页面变量
			 */
			mPageHeight = height;
			mPageWidth = width;
			// A resize keeps the reader's place, as changeConfig does.
			if (currentLayout != null && mCurChapter != null) {
				// Stores the current text position in the chapter so that initReader reopens the
				// same spot after the re-layout.
				mCurChapter.setPosition(currentLayout.getPosition());
			}

			currentLayout = new ReaderLayout(mPageWidth, mPageHeight, mPageInfo);
			previousLayout = new ReaderLayout(mPageWidth, mPageHeight, mPageInfo);
			nextLayout = new ReaderLayout(mPageWidth, mPageHeight, mPageInfo);

			// Recycles the old bitmaps before new ones of the new size replace them.
			clear();

			// RGB_565 takes 2 bytes per pixel, so at 1080x1920 each bitmap is about 4.1 MB, or
			// about 12 MB for all three.
			mCurrentPage = Bitmap.createBitmap(mPageWidth, mPageHeight, Bitmap.Config.RGB_565);
			mPreviousPage = Bitmap.createBitmap(mPageWidth, mPageHeight, Bitmap.Config.RGB_565);
			mNextPage = Bitmap.createBitmap(mPageWidth, mPageHeight, Bitmap.Config.RGB_565);
			init();
		}
	}
	/**
	 * draw the next page.
	 */
	public void nextPage() {
		// next() returning false means the current chapter has no further page, so the turn
		// crosses into the next chapter.
		if (currentLayout.next()) {
			drawNextPage();
		} else {
			nextChapter();
		}
	}
	// The old previous bitmap is reused as the new next slot, the old current becomes previous,
	// and the already drawn next becomes current. The new next slot is then filled from the
	// current chapter, or from the next chapter's first page when this chapter ends.
	private void drawNextPage() {
		if (!currentLayout.isLastPage()) {
			mCurrentPosition = currentLayout.getPosition();

			Bitmap temp = mPreviousPage;
			mPreviousPage = mCurrentPage;
			mCurrentPage = mNextPage;
			mNextPage = temp;
			currentLayout.drawNext(mNextPage);

		} else if (!isBookEnd() && nextLayout.isAvailable()) {
			mCurrentPosition = currentLayout.getPosition();

			Bitmap temp = mPreviousPage;
			mPreviousPage = mCurrentPage;
			mCurrentPage = mNextPage;
			mNextPage = temp;
			nextLayout.drawCurrent(mNextPage);
		} else {
			mCurrentPosition = currentLayout.getPosition();

			Bitmap temp = mPreviousPage;
			mPreviousPage = mCurrentPage;
			mCurrentPage = mNextPage;
			mNextPage = temp;
			nextLayout.disable();
		}
	}
	
	/**
	 * 执行加载下一章的操作。
	 * 
	 * 把currentLayout和nextLayout对换后，原previousLayout成为新的nextLayout，
	 * 再从requestNextChapter中加载新的下一章；
	 * 下一章尚不可用时交给监听器去预加载。
	 */
	public void nextChapter() {
		// last page
		if (isBookEnd()) {
			// At the end of the book the turn is refused and only the listener is told.
			if (null != mListener) {
				mListener.onBookEnd();
			}
		} else {
			// A missing next layout or a subscription chapter makes the listener fetch the
			// chapter; the boolean is false for the forward direction. A loaded subscription
			// chapter still goes ahead.
			if (!nextLayout.isAvailable() || mNextChapter.isSubVip()) {
				if (null != mListener) {
					mListener.onRequestNewChapter(String.valueOf(mCurChapter.getChapter_id()), false);
				}

				if (!nextLayout.isAvailable()) return;
			}

			mPreChapter = mCurChapter;
			mCurChapter = mNextChapter;

			// The old previous layout is recycled as the new next one and disabled before it is
			// refilled.
			ReaderLayout temp = previousLayout;
			previousLayout = currentLayout;
			currentLayout = nextLayout;
			nextLayout = temp;

			nextLayout.disable();

			mNextChapter = mChapterProvider.requestNextChapter(mCurChapter);
			// The next chapter's text is loaded directly only when the provider returned it and
			// the user is logged out, preloading is off, or coins are short. Otherwise the
			// listener is asked to preload its id, unless that id is the last chapter.
			if (null != mNextChapter && (!GeneralUtil.isLogin() || !GeneralUtil.getPreload(getContext()) || mChapterProvider.getSubCoinLack())) {
				if (GeneralUtil.getFan(getContext())) {
					nextLayout.setText(mNextChapter, true, false);
				} else {
					nextLayout.setText(mNextChapter, false, false);
				}
			} else {
				int nextChapterId = mChapterProvider.getNextChapterId(mCurChapter.getChapter_id());

				if (!mChapterProvider.isLastChapter(nextChapterId)) {
					if (null != mListener) {
						mListener.onPreloadChapter(null, String.valueOf(nextChapterId));
					}
				}
			}

			// currentLayout now holds the new chapter, so this draws the page after its current
			// one into the rotated bitmap.
			drawNextPage();
		}
	}
	
	/**
	 * draw the previous page.
	 */
	public void previousPage() {
		// A false result from previous() means the current page is the chapter's first, so the
		// turn moves to the previous chapter.
		if (currentLayout.previous()) {
			drawPreviousPage();
		} else {
			previousChapter();
		}
	}
	// Mirrors drawNextPage: the old next bitmap becomes the new previous slot. When the chapter
	// starts here, that slot is filled from the previous chapter's current page.
	private void drawPreviousPage() {
		if (!currentLayout.isFirstPage()) {
			mCurrentPosition = currentLayout.getPosition();

			Bitmap temp = mNextPage;
			mNextPage = mCurrentPage;
			mCurrentPage = mPreviousPage;
			mPreviousPage = temp;
			currentLayout.drawPrevious(mPreviousPage);

		} else if (!isBookStart() && previousLayout.isAvailable()) {
			mCurrentPosition = currentLayout.getPosition();

			Bitmap temp = mNextPage;
			mNextPage = mCurrentPage;
			mCurrentPage = mPreviousPage;
			mPreviousPage = temp;
			previousLayout.drawCurrent(mPreviousPage);
		} else {
			mCurrentPosition = currentLayout.getPosition();

			Bitmap temp = mNextPage;
			mNextPage = mCurrentPage;
			mCurrentPage = mPreviousPage;
			mPreviousPage = temp;
			previousLayout.disable();
		}
	}
	
	/**
	 * 执行加载上一章的操作，需要加载章节的只有previousLayout，
	 * 通过把currentLayout和previousLayout对换，再从requestPreChapter中
	 * 加载上一章即可。
	 * 加载上一章的情况和加载下一章的情况是一样的。
	 */
	public void previousChapter() {
		// Refused only on the first page of the first chapter. The listener call passes true to
		// mark the backward direction.
		if (mChapterProvider.isFirstChapter(mCurChapter.getChapter_id()) && isBookStart()) {
			if (null != mListener) {
				mListener.onBookStart();
			}
		} else {
			// 具体的实现参考：nextChapter()
			if (!previousLayout.isAvailable() || mPreChapter.isSubVip()) {
				if (null != mListener) {
					mListener.onRequestNewChapter(String.valueOf(mCurChapter.getChapter_id()), true);
				}

				if (!previousLayout.isAvailable()) return;
			}
			
			// Layouts rotate the other way: the old next layout becomes the new previous one and
			// is reloaded with the chapter before the new current one.
			mNextChapter = mCurChapter;
			mCurChapter = mPreChapter;
			
			ReaderLayout temp = nextLayout;
			nextLayout = currentLayout;
			currentLayout = previousLayout;
			previousLayout = temp;
			
			previousLayout.disable();
			
			mPreChapter = mChapterProvider.requestPreChapter(mCurChapter);
			// Uses the same direct-load-or-preload rule as nextChapter; the third setText argument
			// is true only for the previous-chapter layout.
			if (null != mPreChapter && (!GeneralUtil.isLogin() || !GeneralUtil.getPreload(getContext()) || mChapterProvider.getSubCoinLack())) {
				
				if (GeneralUtil.getFan(getContext())) {
					previousLayout.setText(mPreChapter, true, true);
				} else {
					previousLayout.setText(mPreChapter, false, true);
				}
			} else {
				int preChapterId = mChapterProvider.getPreChapterId(mCurChapter.getChapter_id());
				
				if (!mChapterProvider.isFirstChapter(preChapterId)) {
					if (null != mListener) {
						mListener.onPreloadChapter(String.valueOf(preChapterId), null);
					}
				}
			}
			drawPreviousPage();
		}
	}
	/**
	 * 重置章节数据并重新加载
	 * @param chapterInfo
	 */
	public void resetChapter(ChapterInfo chapterInfo) {
		// initReader overwrites mCurrentPosition with the chapter's own stored position, so the 0
		// holds only while that position is unset.
		mCurrentPosition = 0;
		mCurChapter = chapterInfo;
		
		initReader();
		invalidate();
	}
	/**
	 * Update the previous / next chapter after a preload has finished.
	 */
	public void onPreloadChapterUpdate() {
		// Called after a preload finishes. It refills only the neighbour layouts that are not yet
		// available and then redraws both side bitmaps.
		mPreChapter = mChapterProvider.requestPreChapter(mCurChapter);
		mNextChapter = mChapterProvider.requestNextChapter(mCurChapter);
		
		this.noPreviousChapter = (mPreChapter == null);
		this.noNextChapter = (mNextChapter == null);
		
		if (!noPreviousChapter && !previousLayout.isAvailable()) {
			if (GeneralUtil.getFan(getContext())) {
				previousLayout.setText(mPreChapter, true, true);
			} else {
				previousLayout.setText(mPreChapter, false, true);
			}
		}
		
		if (!noNextChapter && !nextLayout.isAvailable()) {
			if (GeneralUtil.getFan(getContext())) {
				nextLayout.setText(mNextChapter, true, false);
			} else {
				nextLayout.setText(mNextChapter, false, false);
			}
		}
		
		// drawPrevious returns false on the chapter's first page; the previous chapter's last page
		// (index pageCount - 1) is used instead.
		if (!currentLayout.drawPrevious(mPreviousPage)) {
			if (!noPreviousChapter) {
				previousLayout.drawCurrent(mPreviousPage, previousLayout.getPageCount() - 1);
			}
		}
		if (!currentLayout.drawNext(mNextPage)) {
			if (!noNextChapter) {
				nextLayout.drawCurrent(mNextPage);
			}
		}
	}
	
	/**
	 * 重新加载三个ReaderLayout：
	 * 
	 * 1. currentLayout加载当前章；
	 * 2. previousLayout / nextLayout 直接加载上一章 / 下一章，
	 *    否则把需要预加载的章节id交给监听器；
	 * 3. 绘制当前页以及前后两页。
	 */
	protected void initReader() {
		// disable all layouts first
		currentLayout.disable();
		// All three layouts are disabled so that a neighbour left over from a previous chapter is
		// never shown.
		previousLayout.disable();
		nextLayout.disable();
		
		if (null != mCurChapter) {
			if (GeneralUtil.getFan(getContext())) {
				currentLayout.setText(mCurChapter, true, false);
			} else {
				currentLayout.setText(mCurChapter, false, false);
			}

			mPreChapter = mChapterProvider.requestPreChapter(mCurChapter);
			mNextChapter = mChapterProvider.requestNextChapter(mCurChapter);

			this.noPreviousChapter = (mPreChapter == null);
			this.noNextChapter = (mNextChapter == null);

			// These collect the chapter ids that need preloading, so the listener gets a single
			// call with either or both set; a null id means that side needs nothing.
			String preId = null;
			String nextId = null;

			if (!noPreviousChapter && (!GeneralUtil.isLogin() || !GeneralUtil.getPreload(getContext()) || mChapterProvider.getSubCoinLack())) {
				if (GeneralUtil.getFan(getContext())) {
					previousLayout.setText(mPreChapter, true, true);
				} else {
					previousLayout.setText(mPreChapter, false, true);
				}
			} else if (!mChapterProvider.isFirstChapter(mCurChapter.getChapter_id())) {
				preId = String.valueOf(mChapterProvider.getPreChapterId(mCurChapter.getChapter_id()));
			}

			if (!noNextChapter && (!GeneralUtil.isLogin() || !GeneralUtil.getPreload(getContext()) || mChapterProvider.getSubCoinLack())) {
				if (GeneralUtil.getFan(getContext())) {
					nextLayout.setText(mNextChapter, true, false);
				} else {
					nextLayout.setText(mNextChapter, false, false);
				}
			} else if (!mChapterProvider.isLastChapter(mCurChapter.getChapter_id())) {
				nextId = String.valueOf(mChapterProvider.getNextChapterId(mCurChapter.getChapter_id()));
			}

			if ((null != nextId || null != preId) && null != mListener) {
				mListener.onPreloadChapter(preId, nextId);
			}

			// Opens the page at the chapter's saved position rather than at its start.
			currentLayout.drawCurrentWithPosition(mCurrentPage, mCurChapter.getPosition());
			mCurrentPosition = mCurChapter.getPosition();

			// fall back to the neighbouring chapters when the current chapter has no previous / next page
			if (!currentLayout.drawPrevious(mPreviousPage)) {
				if (!noPreviousChapter) {
					previousLayout.drawCurrent(mPreviousPage, previousLayout.getPageCount() - 1);
				}
			}
			if (!currentLayout.drawNext(mNextPage)) {
				if (!noNextChapter) {
					nextLayout.drawCurrent(mNextPage);
				}
			}

		}
	}

	/**
	 * 将参数flag的值设置到mFlag中.
	 * 
	 * */
	public void setFlags(int flag, int mask) {
		// Clears the masked bits and then sets the flag's bits inside the mask; for example, mFlag
		// 0x1 with setFlags(0x4, 0x7) becomes (0x1 & ~0x7) | 0x4 = 0x4.
		mFlag = ((mFlag & ~mask) | (flag & mask));
	}
	
	private void changeConfig(PageInfo pageInfo) {
		// Saves the position before the layouts reflow, so the new font or spacing reopens at the
		// same text.
		mCurrentPosition = currentLayout.getPosition();
		mCurChapter.setPosition(currentLayout.getPosition());
		
		currentLayout.onConfigUpdate(pageInfo);
		previousLayout.onConfigUpdate(pageInfo);
		nextLayout.onConfigUpdate(pageInfo);

		initReader();
		// postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
		postInvalidate();
	}

	@Override
	@SuppressLint("Override")
	public void setBackground(Drawable background) {
		// Any exception during the reload is printed and not rethrown to the caller.
		try {
			mPageInfo.setFontColor(setting.getTextColor());
			mPageInfo.setBackground(background);
			
			initColor();
			changeConfig(mPageInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 配合<code>isFontSizeLagest</code>, 可以确定使用增大按钮充实可用.
	 */
	public void setFontLager() {
		int fontsize = getFontSizeBySp();

		// Steps up by 1sp with a cap of 36, matching isFontSizeLagest; 20 becomes 21 and 36 stays
		// 36. The setting stores sp while PageInfo stores px.
		fontsize = fontsize >= 36 ? 36 : fontsize + 1;
		fontsize = fontsize > 36 ? 36 : fontsize;

		setting.setUserFontSize(fontsize);
		mPageInfo.setFontSize(getPx(fontsize));

		changeConfig(mPageInfo);
	}
	/**
	 * 配合<code>isFontSizeSmallest</code>, 可以确定使用减小按钮充实可用.
	 */
	public void setFontSmaller() {
		int fontsize = getFontSizeBySp();

		// Steps down by 1sp with a floor of 12, matching isFontSizeSmallest; 13 becomes 12 and 12
		// stays 12.
		fontsize = fontsize <= 12 ? 12 : fontsize - 1;
		fontsize = fontsize < 12 ? 12 : fontsize;

		setting.setUserFontSize(fontsize);
		mPageInfo.setFontSize(getPx(fontsize));

		changeConfig(mPageInfo);
	}
	/**
	 * 简体和繁体切换
	 */
	public void fajian() {
		// The toggle is persisted first, because initReader reads the mode from GeneralUtil.getFan
		// and not from this field.
		isFan = !isFan;

		GeneralUtil.saveFan(getContext(), isFan);
		fanjian_inner();
	}
	/**
	 * 获取当前阅读模式, 繁体/简体
	 * @return isFan
	 */
	public boolean isFan() {
		return isFan;
	}

	/**
	 * 修改前/后章节、当前章节的显示内容，如果前/后章未加载它的正文可以不做处理。
	 */
	private void fanjian_inner() {
		initReader();
		invalidate();
	}

	private void initColor() {
		mFooterPaint.setColor(setting.getInfoTextColor());
	}

	/**
	 * reset page layout, font, etc.
	 */
	@Deprecated
	public void resetReader() {
		// Restores the saved defaults, reapplies colour, font, spacing and background, then
		// reflows through changeConfig.
		setting.reset();
		initColor();

		mPageInfo.setFontSize(getPx(setting.getUserFontSize()));
		mPageInfo.setPageLineSpaceAdd(setting.getUserLinePadding());
		mPageInfo.setBackground(getResources().getDrawable(setting.getUserBackground()));

		changeConfig(mPageInfo);
	}
	public boolean isFontSizeLagest() {
		return getFontSizeBySp() >= 36;
	}
	public boolean isFontSizeSmallest() {
		return getFontSizeBySp() <= 12;
	}
	/**
	 * 当前页是否是第一章的第一页
	 */
	public boolean isFirstPage() {
		return (noPreviousChapter && isFirstPage);
	}
	/**
	 * 当前页是否是全书的第一页
	 */
	public boolean isBookStart() {
		// True only on the first page of the first chapter; previousChapter uses it to refuse a
		// backward turn.
		return (mChapterProvider.isFirstChapter(mCurChapter.getChapter_id()) && currentLayout.isFirstPage());
	}
	/**
	 * 当前页是否是全书的最后一页
	 */
	public boolean isBookEnd() {
		// True only on the last page of the last chapter; nextChapter and drawNextPage check it.
		return (mChapterProvider.isLastChapter(mCurChapter.getChapter_id()) && currentLayout.isLastPage());
	}
	/**
	 * 当前页是否是最后一页
	 */
	public boolean isLastPage() {
		return (noNextChapter && isLastPage);
	}

	protected PageInfo getPageInfo() {
		return mPageInfo;
	}

	/**
	 * 减小正文行间距
	 */
	public void setLinePaddingSmaller() {
		int padding = getPageInfo().getPageLinePadding();
		// Steps of 2 with a floor of 0; 3 becomes 1 and 1 becomes 0. At 0 nothing changes and no
		// reflow happens.
		if (padding > 0) {
			getPageInfo().setPageLineSpaceAdd(padding - 2 < 0 ? 0 : padding - 2);
			setting.setUserLinePadding(padding - 2 >= 0 ? padding - 2 : 0);
			changeConfig(mPageInfo);
		}
	}
	/**
	 * 恢复默认正文行间距
	 */
	public void setLinePaddingDefault() {
		getPageInfo().setPageLineSpaceAdd(4);
		setting.setUserLinePadding(4);
		changeConfig(mPageInfo);
	}
	/**
	 * 加大正文行间距
	 */
	public void setLinePaddingLarger() {
		int padding = getPageInfo().getPageLinePadding();
		// Steps of 2 with a cap of 36; 35 becomes 36. At 36 nothing changes.
		if (padding < 36) {
			getPageInfo().setPageLineSpaceAdd(padding + 2 > 36 ? 36 : padding + 2);
			setting.setUserLinePadding(padding + 2 <= 36 ? padding + 2 : 36);
			changeConfig(mPageInfo);
		}
	}
	private boolean isNoPreviousChapter() {
		return noPreviousChapter;
	}
	private boolean isNoNextChapter() {
		return noNextChapter;
	}
	public ChapterInfo getCurrentChapter() {
		return mCurChapter;
	}
	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	// Only the bitmaps are released, and the nulls let onMeasure allocate fresh ones.
	public void clear() {
		if (mCurrentPage != null) {
			mCurrentPage.recycle();
			mCurrentPage = null;
		}
		if (mPreviousPage != null) {
			mPreviousPage.recycle();
			mPreviousPage = null;
		}
		if (mNextPage != null) {
			mNextPage.recycle();
			mNextPage = null;
		}
	}

	private int getSp(int fontPx) {
		return PpUtils.px2sp(getContext(), fontPx);
	}

	private int getPx(int sp) {
		return PpUtils.sp2px(getContext(), sp);
	}

	// PageInfo keeps the font size in px, so it is converted back to sp for the 12 to 36 limits.
	private int getFontSizeBySp() {
		return getSp(mPageInfo.getFontSize());
	}

	public void setOnBookReadListener(OnBookReadListener listener) {
		mListener = listener;
	}

	// Also clears the layouts. The bitmaps stay null until a later size change in onMeasure
	// reallocates them.
	public void finish() {
		if (mCurrentPage != null) {
			mCurrentPage.recycle();
			mCurrentPage = null;
		}
		if (mPreviousPage != null) {
			mPreviousPage.recycle();
			mPreviousPage = null;
		}
		if (mNextPage != null) {
			mNextPage.recycle();
			mNextPage = null;
		}
		if (currentLayout != null) {
			currentLayout.clear();
		}
		if (previousLayout != null) {
			previousLayout.clear();
		}
		if (nextLayout != null) {
			nextLayout.clear();
		}
	}
}
