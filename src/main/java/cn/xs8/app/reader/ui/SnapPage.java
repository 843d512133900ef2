/*
 * Horizontal pager: children sit side by side, a drag scrolls the content, and on release the view
 * animates to the previous page, the next page or back to the current one. onTouchEvent scrolls
 * with scrollBy during a drag. snapToPage starts the Scroller and sets the moving flag, and
 * computeScroll advances the animation each frame until it ends and clears the flag. While the
 * moving flag is set, ACTION_DOWN is refused and snap requests are ignored. Pages are numbered
 * from 1.
 */
package cn.xs8.app.reader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class SnapPage extends FrameLayout {
	private boolean DEBUG = false;

	Scroller scroller;

	final int mScrollerDur = 250;
	/**
	 * Bits under 0x0070 hold the target-page state and bits under 0x0300 the motion state, each
	 * written only through setFlags.
	 */
	static int FLAG_FOREPAGE = 0X0010;
	static int FLAG_NEXTPAGE = 0X0020;
	static int FLAG_CURPAGE = 0X0040;
	static int FLAG_TOPAGE_MASK = 0X0070;

	static int FLAG_MOVING = 0X0100;
	static int FLAG_NOMOVE = 0X0200;
	static int FLAG_MOVE_MASK = 0X0300;
	int currentPage = 1;
	int mFlag = 0;

	float mClickX = 0;
	float mMoveX = 0;
	float movedx = 0;
	float moveXWidth = 0;

	public SnapPage(Context context) {
		super(context);
		scroller = new Scroller(getContext());

		setFlags(FLAG_NOMOVE, FLAG_MOVE_MASK);

		setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);

	}

	public SnapPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(getContext());

		setFlags(FLAG_NOMOVE, FLAG_MOVE_MASK);

		setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int pageCount = getChildCount();
		// Each child spans the full width and starts where the previous one ends, so child i
		// begins at i times the width.
		for (int i = 0, leftoffset = 0; i < pageCount; i++) {
			View child = getChildAt(i);

			child.layout(leftoffset, 0 + getPaddingTop(), r - l + leftoffset, b
					- t + getPaddingTop());
			leftoffset = leftoffset + child.getWidth();

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = false;
		int pageCount = getChildCount();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false on ACTION_DOWN during an animation means this view gets no further
			// events from that gesture.
			if ((mFlag & FLAG_MOVE_MASK) !=FLAG_MOVING) {
				mClickX = ev.getX();
				mMoveX = mClickX;
				ret = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// A drag to the right goes back a page; any other release, including a tap with no
			// movement, goes forward.
			if (mMoveX - mClickX > 0) {
				onSnapToLeft();
			} else
				onSnapToRight();
			ret = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// movedx is the change since the last event, so the content follows the finger.
			// moveXWidth is the total drag so far.
			movedx = mMoveX - ev.getX();
			moveXWidth = ev.getX() - mClickX;
			mMoveX = ev.getX();

			if (currentPage <= pageCount && currentPage < 1) {
			}
			scrollBy((int) movedx, 0);
			ret = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			ret = true;
			break;

		}
		return ret;
	}

	public void onSnapToLeft() {
		snapToPage(currentPage - 1);
	}

	public void onSnapToRight() {
		snapToPage(currentPage + 1);
	}

	public void snapToPage(int which) {
		int pageCount = getChildCount();
		if ((mFlag & FLAG_MOVE_MASK) ==FLAG_MOVING) {
			return;
		}
		// Past the first or last page, the view springs back to the current one.
		if (which > pageCount || which < 1)
			which = currentPage;

		int pageOffset = which - currentPage;
		int pageWidth = getWidth();

		// dx adds the drag already scrolled. Example: width 480, page 1, dragged 100 px left gives
		// scrollX 100 and moveXWidth -100, so dx = 480 - 100 = 380 and the scroll ends at 480. A
		// spring-back has offset 0 and lasts 0 ms.
		scroller.startScroll(getScrollX(), getScrollY(), pageWidth
				* pageOffset + (int) moveXWidth, 0, Math.abs(pageOffset
				* mScrollerDur));

		currentPage = which;

		postInvalidate();
		setFlags(FLAG_MOVING, FLAG_MOVE_MASK);

	}

	@Override
	public void computeScroll() {
		if ((mFlag & FLAG_MOVE_MASK) ==FLAG_MOVING) {

			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
				postInvalidate();
			} else {
				// Clears the drag totals so the next snap does not add an old drag to its
				// distance.
				mClickX = 0;
				mMoveX = 0;
				moveXWidth = 0;
				postInvalidate();
				setFlags(FLAG_NOMOVE, FLAG_MOVE_MASK);
			}

		}
	}

	/**
	 * Clears the masked bits, then ORs in the flag's bits within the mask: 0x0240 with (0x0100,
	 * 0x0300) gives 0x0140.
	 */
	public void setFlags(int flag, int mask) {
		mFlag = (mFlag & (~mask) | (flag & mask));
	}
}
