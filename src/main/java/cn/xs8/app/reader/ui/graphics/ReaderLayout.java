/*
 * Breaks a chapter's text into lines and pages, and paints a chosen page onto a caller-supplied
 * Bitmap. It can instead paint a login prompt or a VIP purchase panel. setText normalizes the
 * text, then measurePage fills three shared lists: mTitleLines holds title break offsets,
 * mChapterLines holds line start offsets, and mPageIndex holds page boundaries as line indexes.
 * The draw methods only read those lists, so setText must run before any draw, and the single
 * mCanvas is pointed at whichever bitmap is being drawn. The ChapterInfo overload of setText also
 * stores the coin, VIP and file flags that decide which kind of page drawPage paints.
 */
package cn.xs8.app.reader.ui.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.StaticLayout;
import android.text.TextPaint;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.reader.content.ChapterInfo;
import cn.xs8.app.reader.content.PageInfo;
import cn.xs8.app.reader.util.CharsetUtil;
import cn.xs8.app.utils.GeneralUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Navigation state (mCurrentPage, mCurrentPosition) lives next to the measured lists, so next,
 * previous and the draw methods all depend on the most recent measurePage.
 */
public class ReaderLayout implements Layout {
    // page
    private RectF mPadding = new RectF();
    /**
     * Multiplier applied to the raw font height in getFontHeight(..., true). Body rows are spaced
     * by the raw height times this, plus mLineSpaceAdd.
     */
    private float mLineSpaceMulti = 1.2f;
    private float mLineSpaceAdd = 0f;
    /**
     * Page boundaries as indexes into mChapterLines. Page p draws lines from mPageIndex[p] up to,
     * but not including, mPageIndex[p+1], so the page count is size minus one.
     */
    public ArrayList<Integer> mPageIndex = new ArrayList<Integer>();
    /**
     * Line boundaries in mText. Line k covers characters from entry k's position to entry k+1's
     * position, and the final entry only marks the end. firstLine marks lines that start a
     * paragraph and get the indent.
     */
    private ArrayList<TextLine> mChapterLines = new ArrayList<TextLine>();
    /**
     * Character offsets that split mTitle into display lines. The list starts with 0 and ends with
     * the title length, so it holds one entry more than there are title lines.
     */
    private List<Integer> mTitleLines = new ArrayList<Integer>();

    private String mText;
    private int mCurrentPage = 0;
    /**
     * Character offset of the reading position in the normalized text. next and previous set it to
     * the start of a page's first line.
     */
    private int mCurrentPosition = 0;
    /**
     * One Canvas is reused for every draw, and each draw method re-targets it with setBitmap
     * before painting.
     */
    private Canvas mCanvas = new Canvas();

    /**
     * Width of "a" in the body paint. measureText divides the line width by it to bound how many
     * characters it hands to breakText per line.
     */
    private float mFontWidth;
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mLoginTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mLoginButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLoginButtonText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCheckBoxCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mVipTextCoin = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Paragraph indent, equal to the width of two "永" glyphs in the body paint. Half of it is one
     * full-width character, which revisePadding uses as its unit.
     */
    private float mIndentWith;
    private int mWidth;
    private int mHeight;
    private Drawable mBackground;

    private String mBookName;
    private String mTitle;

    /**
     * Set by setText and drawPageLogin and cleared by disable. drawPage and drawVipPage skip
     * drawing while it is false, and onConfigUpdate only re-measures while it is true.
     */
    private boolean available;

    // 登录页与VIP页的状态
    private float buttonX;
    private float buttonY;
    private float checkBoxX;
    private float checkBoxY;
    /**
     * Chapter price and user balance from ChapterInfo. drawVipPage shows the price panel only when
     * the price is not -1, and switches the button label when the balance is below the price.
     */
    private int mUser_coin, mc_coin;
    private boolean subVip;
    private int subTextSize;
    private boolean isFileExist;
    private boolean mVipCheckBoxStatus = true;

    private static final String TAG = "ReaderLayout";
    private static final boolean DEBUG = false;
    /**
     * Matches a line that ends in one or more closing punctuation marks, half- or full-width.
     * measureText uses it to stop such a mark from starting the next line.
     */
    private static final String excludeHead = ".*[!\\),\\.;\\?:！），。；？：]+$";

    public ReaderLayout(int w, int h, PageInfo styleConfig) {
        mWidth = w;
        mHeight = h;
        init(styleConfig);
    }

    /**
     * Copies sizes, colours, padding, spacing and background from the style config, then trims the
     * padding. This runs again on every onConfigUpdate, so the padding is reset from the config
     * before revisePadding adjusts it.
     */
    private void init(PageInfo styleConfig) {
        mTextPaint.setTextSize(styleConfig.getFontSize());
        mTextPaint.setColor(styleConfig.getFontColor());
        mHeaderPaint.setTextSize(styleConfig.pageHeaderFontSize);
        mHeaderPaint.setColor(Color.GRAY);
        mTitlePaint.setTextSize(styleConfig.chapterNameFontSize);
        mTitlePaint.setARGB(0XFF, 0X6B, 0X39, 0X1E);
        mFontWidth = mTextPaint.measureText("a");
        mIndentWith = mTextPaint.measureText("永") * 2;
        mPadding.set(styleConfig.getPaddingLeft(), styleConfig.getPaddingTop(),
                styleConfig.getPaddingRight(), styleConfig.getPaddingBottom());
        mLineSpaceAdd = styleConfig.getPageLinePadding();
        mBackground = styleConfig.getBackground();

        // 登录
        mLoginTextPaint.setTextAlign(Paint.Align.CENTER);
        mLoginTextPaint.setColor(Color.GRAY);
        mLoginButtonPaint.setStrokeWidth(3f);
        mLoginButtonPaint.setAntiAlias(true);
        mLoginButtonPaint.setARGB(0XFF, 0XFF, 0X63, 0X47);
        mLoginButtonPaint.setStyle(Paint.Style.STROKE);
        mLoginButtonText.setAntiAlias(true);
        mLoginButtonText.setARGB(0XFF, 0XFF, 0X63, 0X47);

        // vip 章节
        mVipTextCoin.setTextAlign(Paint.Align.LEFT);
        mVipTextCoin.setColor(Color.GRAY);
        mCheckBoxCircle.setStrokeWidth(16f);
        mCheckBoxCircle.setARGB(0XFF, 0XFF, 0X63, 0X47);
        mCheckBoxCircle.setAntiAlias(true);

        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(3f);

        // Must come after the padding and indent are set, since it divides the usable width by the
        // indent.
        revisePadding();
    }

    /**
     * 修正padding 让文字缩进不会到边缘
     */
    private void revisePadding() {
        // The width left over after filling the usable width with whole full-width glyphs is split
        // between both sides. Example: width 1080, padding 40 and 40, glyph 48 gives 1000 % 48 =
        // 40, so each side gains 20 and the 960 usable pixels hold exactly 20 glyphs.
        float leftAndRight = (mWidth - mPadding.left - mPadding.right)
                % (mIndentWith / 2);
        mPadding.left += leftAndRight / 2;
        mPadding.right += leftAndRight / 2;
    }

    /**
     * 去掉章节内容的空格
     * 
     * @return
     */
    private String formatString(String str) {
        // Splits on runs of CR/LF, strips every whitespace character and U+E5E5 from each piece,
        // and rejoins the pieces with single "\n". Example: " a b\r\n\r\nc " becomes "ab\nc". A
        // piece that was only whitespace becomes an empty line.
        StringBuilder sb = new StringBuilder();
        Pattern pt = Pattern.compile("[\r\n]+");
        String[] content = pt.split(str);
        for (String s : content) {
            sb.append(s.replaceAll("[\\s\\uE5E5]", "").trim()).append("\n");
        }
        // Removes the newline appended after the last piece, so an empty input yields an empty
        // string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public int getPosition() {
        // Returns the position one-based.
        return mCurrentPosition + 1;
    }

    public boolean isFirstPage() {
        return mCurrentPage == 0;
    }

    public boolean isLastPage() {
        // The last real page has index size-2, because the final entry of mPageIndex is the end
        // boundary, not a page start.
        return mCurrentPage == mPageIndex.size() - 2;
    }

    public int getPageCount() {
        return mPageIndex.size() - 1;
    }

    public int getCurrentPageHuman() {
        return mCurrentPage + 1;
    }

    public void setText(String text) {
        setText(text, "", "");
    }

    /**
     * Optionally converts the content and title through CharsetUtil.charsetToF before measuring.
     * The price, balance, VIP and file flags are stored after measuring, since they only affect
     * drawing.
     */
    public void setText(ChapterInfo chapter, boolean fanwen, boolean startPage) {
        if (fanwen) {
            setText(CharsetUtil.charsetToF(chapter.getChapter_content()),
                    CharsetUtil.charsetToF(chapter.getChapter_title()),
                    "", startPage);
        } else {
            setText(chapter.getChapter_content(), chapter.getChapter_title(),
                    "", startPage);
        }
        mc_coin = chapter.getC_coin();
        mUser_coin = chapter.getUserCoin();
        subVip = chapter.isSubVip();
        subTextSize = chapter.getTextSize();
        isFileExist = chapter.isFileExist();

        // The login and VIP paints take their size from the chapter, not from the style config, so
        // they keep their default size until this overload runs.
        mLoginTextPaint.setTextSize(subTextSize);
        mLoginButtonPaint.setTextSize(subTextSize);
        mVipTextCoin.setTextSize(subTextSize);
        mLoginButtonText.setTextSize(subTextSize);

    }

    public void setText(String text, String title, String bookName) {
        setText(text, title, bookName, false);
    }

    /**
     * 设置新的文本
     * 
     * @param text
     * @param bookName
     *            如果为空就不显示
     */
    public void setText(String text, String title, String bookName, boolean startPage) {
        // All offsets stored from here on refer to the normalized mText, not to the raw text
        // passed in.
        mText = formatString(text);
        mTitle = title;
        mBookName = bookName;
        measurePage();
        // With startPage, the page is looked up for the raw text's length. Normalizing never
        // lengthens the text, so no line starts beyond that offset, and calculatePageIndex returns
        // the last page.
        if (startPage) {
            mCurrentPage = calculatePageIndex(text.length());
            mCurrentPosition = text.length();
        } else {
            mCurrentPage = 0;
            mCurrentPosition = 0;
        }
        available = true;
    }

    /**
     * Breaks the title greedily with breakText until the remainder fits maxWidth, recording each
     * break in mTitleLines. It returns the title paint's bottom minus top, times the line count,
     * plus mPadding.top. Example: a title needing 2.5 widths gives offsets [0, a, b, length] and a
     * line count of 3.
     */
    float measureTitle(String title, float fontSize, float maxWidth,
            float lineMulti, float lineAdd) {
        mTitleLines.clear();
        int start = 0;
        int end = title.length();
        int count;
        int lineCount = 0;

        // 按章节名字号计算行高
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.bottom - fm.top;

        // The leading 0 and the trailing length let the draw methods pair consecutive entries as
        // the start and end of each title line.
        mTitleLines.add((start));
        while (paint.measureText(title, start, end) > maxWidth) {
            count = paint.breakText(title, start, end, false, maxWidth, null);
            start = start + count;
            mTitleLines.add((start));
            lineCount++;
        }
        mTitleLines.add(end);
        lineCount++;
        // 行高乘以行数，再加上顶部padding
        return lineHeight * lineCount + mPadding.top;
    }

    public boolean isAvailable() {
        return available;
    }

    public void disable() {
        mCurrentPage = 0;
        mCurrentPosition = 0;
        available = false;
        // Detaches the bitmap from the shared canvas, but only on API levels above
        // ICE_CREAM_SANDWICH.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mCanvas.setBitmap(null);
        }
    }

    public void reset() {
        mCurrentPage = 0;
        mCurrentPosition = 0;
    }

    /**
     * 计算行内字数
     * 
     * @param width
     * @param fontWidth
     * @return
     */
    int getMaxCountInLine(float width, float fontWidth) {
        // Truncates the quotient, e.g. 960 / 27.5 gives 34.
        return (int) (width / fontWidth);
    }

    /**
     * 按行切割
     */
    void measureText(ArrayList<TextLine> result) {
        // Walks mText from offset 0 and records one TextLine boundary per display line. Each pass
        // takes at most countInLine characters and lets breakText cut them to the available width.
        // It then ends the line early at a newline, or moves the cut back one character before
        // trailing punctuation. The loop stops once a boundary reaches mText.length(), and that
        // last entry serves as the end marker.
        int lineWidth = (int) (mWidth - mPadding.left - mPadding.right);
        int countInLine = getMaxCountInLine(lineWidth, mFontWidth);
        int i = 0;
        int end = 0;
        int totalCount = 0;
        int count = 0;
        // 要排除第二行是空格以外字留在本行，出现“永”缩进
        Pattern pt = Pattern.compile("[\r\n]+");
        // The first entry is offset 0, flagged as a paragraph start, so the chapter's first line
        // is indented.
        TextLine line = new TextLine(true, totalCount);
        result.add(line);
        // 按行切割文本
        while (i < mText.length()) {
            end = (i + countInLine) > mText.length() ? mText.length()
                    : (i + countInLine);
            // A line that follows "\n", or the very first line, begins a paragraph. It is fitted
            // to the width minus mIndentWith, matching the indent applied when drawing.
            if (i != 0
                    && !mText.substring(i - 1, end).startsWith("\n")) {
                count = mTextPaint.breakText(mText, i, end, true, lineWidth, null);
            } else {
                count = mTextPaint.breakText(mText, i, end, true, lineWidth
                        - mIndentWith, null);
            }
            // Takes one character more than breakText kept. That extra character is what the
            // punctuation check and the newline search inspect.
            String lineText = mText.substring(i, Math.min(i + count + 1,
                    mText.length()));
            Matcher mch = pt.matcher(lineText);
            // The search starts at offset 1 of lineText. On a hit the line ends just after the newline,
            // and the next entry is flagged firstLine so that the next line gets the paragraph
            // indent.
            if (mch.find(1)) {
                end = i + mch.start() + 1;
                line = new TextLine(true, end);
                result.add(line);
            } else {
                // When lineText ends in closing punctuation, the line ends one character earlier
                // so the mark is not alone at the start of the next line. Example: count 20 with
                // "，" just past the fitted run gives end = i + 19, so the next line begins with
                // the 20th character followed by the comma. This is skipped when the run reaches
                // the end of the text.
                if (Pattern.matches(excludeHead, lineText) && end != mText.length()) {
                    end = i + count - 1;
                } else {
                    end = i + count;
                }
                line = new TextLine(false, end);
                result.add(line);
            }
            // The next pass starts at the boundary just recorded.
            i = end;
        }
    }

    protected void measureLine() {
        // Cleared first because measureText only appends.
        mChapterLines.clear();
        measureText(mChapterLines);
    }

    protected void measurePage() {
        // Measures the title, then the lines, then the pages. The header height passed on is twice
        // the top padding plus one header-font line, and the footer height is the bottom padding
        // plus one header-font line; both match the offsets drawPage uses.
        float titleHeight = measureTitle(mTitle, mTitlePaint.getTextSize(),
                getMaxWidth(), mLineSpaceMulti, mLineSpaceAdd);
        measureLine();
        measurePage(mHeight, mPadding.top * 2 + getFontHeight(mHeaderPaint, false),
                titleHeight, mPadding.bottom + getFontHeight(mHeaderPaint, false));
    }

    private int getMaxWidth() {
        return (int) (mWidth - mPadding.left - mPadding.right);
    }

    /**
     * 计算分页
     * 
     * @param pageHeight
     * @param headerHeight
     * @param titleHeight
     * @param footerHeight
     */
    protected void measurePage(float pageHeight, float headerHeight,
            float titleHeight, float footerHeight) {
        mPageIndex.clear();
        mPageIndex.add(0);
        // 正文高度
        float contentHeight = pageHeight - headerHeight - footerHeight;
        // 整体行高
        float originFH = getFontHeight(mTextPaint, true);
        // 行间距高度(修正结果)
        float paddingH = originFH - getFontHeight(mTextPaint, false);
        // 修正后正文高度
        contentHeight += paddingH;
        int i = 0;
        // Example: with 50 entries in mChapterLines (49 lines), 10 rows on the first page and 15
        // on later pages, i goes 10, 25, 40, 55. The last value passes 49, so mPageIndex becomes
        // [0, 10, 25, 40, 49], giving four pages. Empty text has one entry and gives [0, 0]: one
        // page with no lines.
        while (i < mChapterLines.size()) {
            int lineCount;
            if (i == 0) {
                // 第一页要减去章节名所占的高度
                lineCount = (int) ((contentHeight - titleHeight) / originFH);
            } else {
                lineCount = (int) (contentHeight / originFH);
            }
            i += lineCount;

            if (i >= mChapterLines.size() - 1) {
                mPageIndex.add(mChapterLines.size() - 1);
                break;
            }
            mPageIndex.add(i);
        }
    }

    /**
     * 根据字数计算出要显示的页数
     * 
     * @param characterIndex
     * @return
     */
    protected int calculatePageIndex(int characterIndex) {
        // 如果阅读位置是第一页，就返回0
        if (characterIndex <= 0) {
            return 0;
        } else {
            for (TextLine item : mChapterLines) {
                if (item.position > characterIndex) {
                    // 找到line所在的index
                    int lineIndex = mChapterLines.indexOf(item);

                    // 找到对应的页面的index
                    for (int page : mPageIndex) {
                        if (page >= lineIndex) {
                            return mPageIndex.indexOf(page) - 1;
                        }
                    }
                }
            }
            // Reached when no line starts beyond the offset, i.e. it lies on the last line or past
            // the text, so the last page is returned.
            return mPageIndex.size() - 2;
        }
    }

    float getFontHeight(Paint paint, boolean withPaddingInfo) {
        float rst;
        if (withPaddingInfo) {
            // Takes the integer font metrics' bottom minus top, times mLineSpaceMulti, plus
            // mLineSpaceAdd, e.g. 40 * 1.2 + 4 = 52. Without padding info it returns the bare 40.
            rst = (paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top)
                    * mLineSpaceMulti + mLineSpaceAdd;
        } else {
            rst = (paint.getFontMetricsInt().bottom - paint
                    .getFontMetricsInt().top);
        }
        return rst;
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public boolean drawPrevious(Bitmap buffer) {
        // Only renders the neighbouring page. mCurrentPage is left unchanged; previous() is what
        // moves it.
        int page = mCurrentPage - 1;
        if (page < 0)
            return false;
        drawPage(buffer, page);
        return true;
    }

    /**
     * 根据字符位置画到buffer上
     * 
     * @param buffer
     * @param position
     */
    public void drawCurrentWithPosition(Bitmap buffer, int position) {
        // Updates the page and the position together, so a later next or previous continues from
        // this page.
        int page = calculatePageIndex(position);
        mCurrentPage = page;
        mCurrentPosition = position;
        drawCurrent(buffer,page);
    }

    @Override
    public void drawCurrent(Bitmap buffer, int page) {
        mCurrentPage = page;
        drawPage(buffer, mCurrentPage);
    }

    /**
     * 画到buffer上
     * 
     * @param buffer
     */
    public void drawCurrent(Bitmap buffer) {
        drawPage(buffer, mCurrentPage);
    }

    @Override
    public boolean drawNext(Bitmap buffer) {
        int page = mCurrentPage + 1;
        // Mirrors drawPrevious: nothing is drawn past page size-2, and mCurrentPage is not
        // advanced here.
        if (page >= mPageIndex.size() - 1) {
            return false;
        }
        drawPage(buffer, page);
        return true;
    }

    @Override
    public void clear() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mCanvas.setBitmap(null);
        }
        // Drops the text and all measured lists. Drawing indexes these lists, so setText must run
        // again before the next draw.
        mText = null;
        mChapterLines.clear();
        mTitleLines.clear();
        mPageIndex.clear();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only stores the new size. Padding and pages are recomputed the next time init or
        // measurePage runs.
        if (w == oldw && h == oldh) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mCanvas.setBitmap(null);
        }
        mWidth = w;
        mHeight = h;
    }

    @Override
    public void onConfigUpdate(PageInfo styleConfig) {
        // Compared before init overwrites the paint size and spacing, so the flag reflects a real
        // change. Changes to colour, background or padding alone are applied without
        // re-paginating.
        boolean shouldUpdate = styleConfig.getFontSize() != mTextPaint
                .getTextSize()
                || styleConfig.getPageLinePadding() != mLineSpaceAdd;
        init(styleConfig);
        if (shouldUpdate && isAvailable()) {
            measurePage();
        }
    }

    public boolean next() {
        // 若当前是最后一页，位置取最后一页首行的起始字符位置
        if (mCurrentPage >= mPageIndex.size() - 2) {
            mCurrentPosition = mChapterLines
                    .get(mPageIndex.get(getPageCount() - 1)).position;
            return false;
        }
        mCurrentPage += 1;
        mCurrentPosition = mChapterLines.get(mPageIndex.get(mCurrentPage)).position;
        return true;
    }

    public boolean previous() {
        // 当前是第一页时位置归零，否则取上一页首行的起始字符位置
        if (mCurrentPage <= 0) {
            mCurrentPosition = 0;
            return false;
        }
        mCurrentPage -= 1;
        mCurrentPosition = mChapterLines.get(mPageIndex.get(mCurrentPage)).position;
        return true;
    }

    /**
     * 渲染文字
     * 
     * @param bitmap
     * @param pageIndex
     */
    public void drawPage(Bitmap bitmap, int pageIndex) {
        // 未登录且无内容时显示登录页
        if (!GeneralUtil.isLogin() && mText != null && mText.isEmpty() && !isFileExist) {
            drawPageLogin(bitmap, mTitle);
            return;
        }

        // 未订阅的VIP章节
        if (subVip && !isFileExist) {
            drawVipPage(bitmap);
            return;

        }

        if (!isAvailable()) {
            return;
        }

        // Out-of-range requests are clamped to the first or last page instead of failing, and
        // mCurrentPage is not changed.
        if (pageIndex < 0) {
            pageIndex = 0;
        } else if (pageIndex >= mPageIndex.size() - 1) {
            pageIndex = mPageIndex.size() - 2;
        }
        mCanvas.setBitmap(bitmap);
        // 背景
        mBackground.setBounds(0, 0, mWidth, mHeight);
        mBackground.draw(mCanvas);

        // 绘制页眉
        int headerHeight = (int) getFontHeight(mHeaderPaint, false);
        // Page 0 shows the book name in the header and other pages show the chapter title. The
        // title block is drawn only on page 0, matching the title height that measurePage
        // subtracts from the first page.
        if (pageIndex == 0) {
            mCanvas.drawText(mBookName, mPadding.left, mPadding.top
                    + headerHeight - Math.abs(mHeaderPaint.descent()),
                    mHeaderPaint);
        } else {
            mCanvas.drawText(mTitle, mPadding.left, mPadding.top + headerHeight
                    - Math.abs(mHeaderPaint.descent()), mHeaderPaint);
        }
        // 章节名所占高度
        int titleHeight = 0;
        // 第一页换行绘制章节名
        if (pageIndex == 0) {
            titleHeight += mPadding.top;
            for (int ii = 0; ii < mTitleLines.size() - 1; ii++) {
                Integer start = mTitleLines.get(ii);
                Integer end = mTitleLines.get(ii + 1);
                // Each title line's baseline is one title-font height below the previous one,
                // raised by the descent so the glyph bottoms sit on the row.
                mCanvas.drawText(mTitle, start, end, mPadding.left,
                        mPadding.top * 2 + headerHeight
                                + getFontHeight(mTitlePaint, false) * (ii + 1)
                                - Math.abs(mTitlePaint.descent()), mTitlePaint);
                titleHeight = (int) (titleHeight + getFontHeight(mTitlePaint, false));
            }
        }
        // 绘制正文
        float textTop = mPadding.top + headerHeight + titleHeight + mPadding.top;
        float originLineHeight = getFontHeight(mTextPaint, true);
        int startPos = mPageIndex.get(pageIndex);
        int stopPos = mPageIndex.get(pageIndex + 1);
        // Each row uses the next entry's position as its end, which is why mChapterLines ends with
        // a marker. Baseline = row × spaced line height + textTop − ascent; ascent is negative, so
        // this lowers the baseline by the font's ascent. Rows flagged firstLine start mIndentWith
        // further right.
        for (int i = startPos; i < stopPos; i++) {
            // 每一行绘制时，不会将行开始的空白去掉
            mCanvas.drawText(mText, mChapterLines.get(i).position,
                    mChapterLines.get(i + 1).position,
                    mChapterLines.get(i).firstLine ? mPadding.left
                            + mIndentWith : mPadding.left, (i - startPos)
                            * originLineHeight + textTop - mTextPaint.ascent(),
                    mTextPaint);
        }

    }

    /**
     * 登录页面
     * */
    public void drawPageLogin(Bitmap buffer, String title) {
        // Paints the header and title as on page 0, then a rule at half height, two prompt lines
        // and a button. It sets available to true itself.
        mCanvas.setBitmap(buffer);
        // 背景
        mBackground.setBounds(0, 0, mWidth, mHeight);
        mBackground.draw(mCanvas);
        // 绘制页眉
        int headerHeight = (int) getFontHeight(mHeaderPaint, false);
        mCanvas.drawText(mBookName, mPadding.left,
                mPadding.top + headerHeight - Math.abs(mHeaderPaint.descent()),
                mHeaderPaint);
        // 换行绘制章节名
        int titleHeight = 0;
        titleHeight += mPadding.top;
        for (int ii = 0; ii < mTitleLines.size() - 1; ii++) {
            Integer start = mTitleLines.get(ii);
            Integer end = mTitleLines.get(ii + 1);
            mCanvas.drawText(title, start, end, mPadding.left, mPadding.top * 2
                    + headerHeight + getFontHeight(mTitlePaint, false)
                    * (ii + 1) - Math.abs(mTitlePaint.descent()), mTitlePaint);
            titleHeight = (int) (titleHeight + getFontHeight(mTitlePaint, false));
        }
        mCanvas.drawLine(mPadding.left, mHeight / 2, mWidth - mPadding.right, mHeight / 2, mLoginTextPaint);
        mCanvas.drawText("本章是VIP章节", mWidth / 2, loginTextCenter(mLoginTextPaint), mLoginTextPaint);
        mCanvas.drawText("请登录账号继续阅读", mWidth / 2, loginTextBelowCenter(mLoginTextPaint), mLoginTextPaint);
        // The button's top sits a quarter of the width below the second prompt line's baseline.
        canvasButton(mCanvas, "立即登录", loginTextBelowCenter(mLoginTextPaint) + mWidth / 4);
        available = true;
    }

    /**
     * 绘制VIP章节订阅页
     * 
     */
    public void drawVipPage(Bitmap buffer) {
        if (!isAvailable()) {
            return;
        }
        mCanvas.setBitmap(buffer);
        // 背景
        mBackground.setBounds(0, 0, mWidth, mHeight);
        mBackground.draw(mCanvas);
        // 页眉高度
        int headerHeight = (int) getFontHeight(mHeaderPaint, false);
        int titleHeight = 0;
        titleHeight += mPadding.top;
        for (int ii = 0; ii < mTitleLines.size() - 1; ii++) {
            Integer start = mTitleLines.get(ii);
            Integer end = mTitleLines.get(ii + 1);
            mCanvas.drawText(mTitle, start, end, mPadding.left, mPadding.top * 2
                    + headerHeight + getFontHeight(mTitlePaint, false)
                    * (ii + 1) - Math.abs(mTitlePaint.descent()), mTitlePaint);
            titleHeight = (int) (titleHeight + getFontHeight(mTitlePaint, false));
        }
        float textTop = mPadding.top + headerHeight + titleHeight + mPadding.top;
        float originLineHeight = getFontHeight(mTextPaint, true);
        for (int i = 0; i < mChapterLines.size() - 1; i++) {
            // 每一行绘制时，不会将行开始的空白去掉
            mCanvas.drawText(mText, mChapterLines.get(i).position,
                    mChapterLines.get(i + 1).position,
                    mChapterLines.get(i).firstLine ? mPadding.left + mIndentWith
                            : mPadding.left, i * originLineHeight + textTop
                            - mTextPaint.ascent(), mTextPaint);
        }
        if (mc_coin != -1) {
            String priceText = "价格：<font color=\"#FF6347\">" + mc_coin
                    + "</font>小说币";
            String balanceText = "余额：<font color=\"#FF6347\">" + mUser_coin
                    + "</font>小说币";
            // Price and balance are placed below the second prompt baseline, at half and
            // one-and-a-half textHeigth steps. They are rendered as HTML so the amounts take the
            // #FF6347 colour.
            setVipTextCoin(priceText, mPadding.left,
                    loginTextBelowCenter(mLoginTextPaint)
                            + textHeigth(mLoginTextPaint) / 2);
            setVipTextCoin(balanceText, mPadding.left,
                    loginTextBelowCenter(mLoginTextPaint)
                            + textHeigth(mLoginTextPaint) * 1.5f);
            mCanvas.drawText("本章是VIP章节", mWidth / 2,
                    loginTextCenter(mLoginTextPaint), mLoginTextPaint);
            mCanvas.drawText("感谢支持作者，支持正版阅读", mWidth / 2,
                    loginTextBelowCenter(mLoginTextPaint) + 10, mLoginTextPaint);
            mCanvas.drawText("以后不用提示我自动购买下一章", mPadding.left + 40,
                    loginTextBelowCenter(mLoginTextPaint)
                            + textHeigth(mLoginTextPaint) * 3, mVipTextCoin);
            // The checkbox centre is 10 px right of the left padding and 14 px above the auto-buy
            // label's baseline. Its checked state comes from the stored preference through
            // getVipCheckBoxStatus.
            canvasCheckBox(mCanvas, mPadding.left + 10,
                    loginTextBelowCenter(mLoginTextPaint)
                            + textHeigth(mLoginTextPaint) * 3 - 14,
                    16, getVipCheckBoxStatus());
            // The button label is chosen by comparing the balance with the price.
            canvasButton(
                    mCanvas,
                    mUser_coin < mc_coin ? "余额不足，充值订阅本章" : "立即订阅",
                    loginTextBelowCenter(mLoginTextPaint)
                            + textHeigth(mLoginTextPaint) * 4);
        }

    }

    /**
     * 绘制Html格式的字符串
     * 
     * @param text
     * @param x
     * @param y
     */
    private void setVipTextCoin(String text, float x, float y) {
        // Lays the HTML out in a StaticLayout as wide as the canvas and draws it with the origin
        // moved to (x, y), so y is the layout's top, not a baseline. save and restore keep the
        // translation from affecting later draws.
        mCanvas.save();
        StaticLayout myStaticLayout = new StaticLayout(Html.fromHtml(text),
                mVipTextCoin, mCanvas.getWidth(), android.text.Layout.Alignment.ALIGN_NORMAL, 1.0F,
                0.0F, false);
        mCanvas.translate(x, y);
        myStaticLayout.draw(mCanvas);
        mCanvas.restore();

    }

    /**
     * 登录提示文字居中的基线
     * 
     * @param paint
     * @return
     */
    private float loginTextCenter(Paint paint) {
        // 获取画笔的FontMetrics
        Paint.FontMetrics fm = paint.getFontMetrics();
        // 计算每一个单个文字的高度
        float fontHeight = fm.bottom - fm.top;
        // 知道了每个文字的高度，也就知道了所有文字的高度
        // 起始高度 + (控件高度 - 文字总高度）/2，算出起始位置，然后再加上一个baseline就是第一行文字的起始位置，依次往上推。
        return mHeight - (mHeight - fontHeight) / 2 - fm.bottom; // 基线
    }

    private float loginTextBelowCenter(Paint paint) {
        // 获取画笔的FontMetrics
        Paint.FontMetrics fm = paint.getFontMetrics();
        // 计算每一个单个文字的高度
        float fontHeight = fm.bottom - fm.top;
        // 知道了每个文字的高度，也就知道了所有文字的高度
        // 起始高度 + (控件高度 - 文字总高度）/2，算出起始位置，然后再加上一个baseline就是第一行文字的起始位置，依次往上推。
        return mHeight - (mHeight - fontHeight) / 2 - fm.bottom + fontHeight
                * 1.5f; // 基线
    }

    private float textHeigth(Paint paint) {
        // 获取画笔的FontMetrics
        Paint.FontMetrics fm = paint.getFontMetrics();
        // 计算每一个单个文字的高度
        float fontHeight = fm.bottom - fm.top;
        // One and a half font heights, e.g. 60 for a 40 px font. It is used as the row step in the
        // VIP panel.
        return fontHeight / 2 + fontHeight;
    }

    /**
     * 画按钮
     * 
     * @param canvas
     * @param text
     * @param top
     *            距离屏幕顶部距离
     */
    private void canvasButton(Canvas canvas, String text, float top) {
        // Draws two short rules on either side of the centred prompt text, at its baseline: from
        // twice the left padding to a quarter of the width, and from three quarters of the width
        // to the width minus twice the right padding. The rules go to mCanvas, while the button
        // uses the canvas parameter.
        mCanvas.drawLine(mPadding.left * 2, loginTextCenter(mLoginTextPaint),
                mWidth / 4, loginTextCenter(mLoginTextPaint), linePaint);
        mCanvas.drawLine(mWidth / 2 + mWidth / 4,
                loginTextCenter(mLoginTextPaint), mWidth - mPadding.right * 2,
                loginTextCenter(mLoginTextPaint), linePaint);

        // 按钮大小
        RectF button = new RectF();
        // 距离左边
        button.left = (int) mPadding.left;
        // 距离屏幕顶部距离
        button.top = top;
        button.right = mWidth - (int) mPadding.right;
        // 按钮高度
        button.bottom = mWidth * 0.1f + top;
        canvas.drawRoundRect(button, 10, 10, mLoginButtonPaint);
        float textX = button.centerX();
        float textY = button.centerY();
        // Records the button centre for getButtonX and getButtonY, so they reflect the most
        // recently drawn button.
        setButtonX(textX);
        setButtonY(textY);
        float textWidth = mLoginButtonPaint.measureText(text);
        float textHeigth = mLoginButtonPaint.getFontMetrics().descent
                - mLoginButtonPaint.getFontMetrics().ascent;
        // The label is centred horizontally by half its measured width, and lowered by 0.3 of its
        // ascent-to-descent height to sit near the vertical middle.
        canvas.drawText(text, textX - textWidth * 0.5f, textY + textHeigth * 0.3f,
                mLoginButtonText);
    }

    /**
     * 画check按钮
     * 
     * @param canvas
     * @param x
     *            圆心横坐标
     * @param y
     *            圆心纵坐标
     * @param radius
     *            半径
     * @param status
     *            是否选中
     */
    private void canvasCheckBox(Canvas canvas, float x, float y, float radius,
            boolean status) {
        // The outer ring uses the stroke-style button paint. The inner dot, half the radius, is
        // drawn only when the box is checked.
        canvas.drawCircle(x, y, radius, mLoginButtonPaint);
        if (status)
            canvas.drawCircle(x, y, radius * 0.5f, mCheckBoxCircle);

        // Stores the centre for getCheckBoxX and getCheckBoxY.
        setCheckBoxX(x);
        setCheckBoxY(y);
    }

    private void setButtonX(float buttonX) {
        this.buttonX = buttonX;
    }

    private void setButtonY(float buttonY) {
        this.buttonY = buttonY;
    }

    public float getButtonX() {
        return buttonX;
    }

    public float getButtonY() {
        return buttonY;
    }

    private void setCheckBoxX(float x) {
        this.checkBoxX = x;
    }

    private void setCheckBoxY(float y) {
        this.checkBoxY = y;
    }

    public float getCheckBoxX() {
        return this.checkBoxX;
    }

    public float getCheckBoxY() {
        return this.checkBoxY;
    }

    public void setVipCheckBoxStatus(boolean checkBoxStatus, Bitmap buffer) {
        // Persists the choice through GeneralUtil.setVipPreload, then redraws the VIP page so the
        // checkbox shows it. The redraw does nothing while the layout is not available.
        GeneralUtil.setVipPreload(Xs8_Application.getGlobeContext(),
                checkBoxStatus);
        drawVipPage(buffer);
    }

    public boolean getVipCheckBoxStatus() {
        // Reads the persisted preference on every call.
        return GeneralUtil.getVipPreload(Xs8_Application.getGlobeContext());

    }

}
