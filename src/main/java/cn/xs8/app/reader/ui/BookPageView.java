/*
 * Renders a paged reader view that turns pages either by touch gestures with a sliding animation,
 * horizontally or vertically, or by a timed auto-scroll that sweeps the next page down over the
 * current one. On VIP chapters, touches are first tested against the subscription button and
 * checkbox boxes. All other touches go to a gesture listener that sets the drag offsets
 * movedx/movedy or starts a Scroller animation. mFlag packs three bit groups (orientation, moving
 * versus still, and which page an animation targets), and onDraw, computeScroll and the gesture
 * code all branch on them. computeScroll copies the Scroller position into draw_x/draw_y each
 * frame; when the animation finishes it returns the flags to still/current and calls nextPage or
 * previousPage. The auto-scroll loop re-posts invalidations every 20 ms and tracks elapsed time
 * with System.nanoTime.
 */
package cn.xs8.app.reader.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;
import android.widget.Toast;

import cn.xs8.app.activity.news.Xs8_News_LoginActivity;
import cn.xs8.app.activity.news.Xs8_News_UserInfo_Pay;
import cn.xs8.app.reader.content.ChapterInfo;
import cn.xs8.app.reader.ui.graphics.GestureDetectorCompat;
import cn.xs8.app.reader.util.PpUtils;
import cn.xs8.app.reader.wrap.ReaderChapterProvider;
import cn.xs8.app.utils.GeneralUtil;

@SuppressLint("Recycle")
public class BookPageView extends BookPageContent {
	/**
	 * Orientation group of mFlag, selected with ORIENTATION_MASK; drawing and animation branch on
	 * HORIZONTAL or VERTICAL, and getOrientation reports vertical for any value that is not
	 * horizontal.
	 */
	public static int ORIENTATION_HORIZONTAL = 0x1000;
	public static int ORIENTATION_VERTICAL = 0x2000;
	static int ORIENTATION_MASK = 0x3000;

	/**
	 * Target-page group under FLAG_TOPAGE_MASK: FOREPAGE while the previous page slides in,
	 * NEXTPAGE while the current page slides off to reveal the next, CURPAGE at rest or while a
	 * short drag snaps back.
	 */
	static int FLAG_FOREPAGE = 0x0010;
	static int FLAG_NEXTPAGE = 0x0020;
	static int FLAG_CURPAGE = 0x0040;

	static int FLAG_TOPAGE_MASK = 0x0070;

	/**
	 * Movement group; FLAG_MOVE is its mask, so tests read (mFlag & FLAG_MOVE) == FLAG_MOVING.
	 * Taps and flings are ignored while MOVING is set.
	 */
	static int FLAG_MOVING = 0x0100;
	static int FLAG_NOMOVE = 0x0200;

	static int FLAG_MOVE = 0x0300;
	
	private boolean DEBUG = false;

	private boolean isUserScroll = false;
	private boolean isPause = false;

	/**
	 * Auto-scroll timing in milliseconds. mUserScrollTime is how long one full page height takes
	 * to sweep, and it is stepped by time_dx between time_small and time_max. Example: 16000 ms
	 * over a 1600 px page is 100 px per second.
	 */
	private float time_max = 36000;
	private float time_small = 5000;
	private float mUserScrollTime = 16000;
	private float time_dx = 1000;

	/**
	 * Delay in ms between auto-scroll frames posted with postInvalidateDelayed.
	 */
	private int mUserScrollTimeDx = 20;

	/**
	 * Shadow gradient from translucent black to transparent, drawn as a 10 dp strip along the
	 * trailing edge of a moving page.
	 */
	int[] mBackPageColors = new int[] { 0x60000000, 0x00000000 };

	/**
	 * Center of the page and radius of the central tap zone, all set in onMeasure; taps inside the
	 * circle are not consumed by onSingleTapUp.
	 */
	int centerX = 0;
	int centerY = 0;

	int mR;

	// 翻页动画中页面的绘制偏移
	int draw_x = 0;
	int draw_y = 0;

	float UserScrollTimePass = 0;

	/**
	 * Auto-scroll clock in System.nanoTime units; drawScroll measures the time elapsed since
	 * lastTime to decide how far the sweep line moves.
	 */
	long lastTime = 0;
	long old_TIme = 0;

	/**
	 * Position of the auto-scroll sweep line in pixels from the top, from 0 up to the page height.
	 */
	float scrollDy = 0;

	float mClickX = 0;
	float mClickY = 0;

	/**
	 * Drag offset of the current gesture, positive when the finger moves right or down. Besides
	 * drawing the drag, its sign selects which snap-back branch computeScroll runs, so it must
	 * keep its value until that animation ends.
	 */
	float movedx = 0;
	float movedy = 0;

	VelocityTracker mVelocityTracker = VelocityTracker.obtain();

	/**
	 * Single shared Toast reused by showToast, so quick successive speed changes replace its text
	 * instead of queuing new toasts.
	 */
	private static Toast mToast;

	// 触摸滑动的最小距离
	int mTouchSlop;

	// 最小快速滑动速度
	int mMinVelocity;

	/**
	 * Created in a field initializer, which runs after the superclass constructor, so getContext()
	 * already returns the view's context here.
	 */
	GestureDetectorCompat mGestureDetector = new GestureDetectorCompat(getContext(), new GestureDetectorCompat.CustomOnGestureListener() {

		@Override
		public void onUp(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			boolean eat = true;
			// With a 1080 px wide page, the dead zone is a circle of radius 270 px around the
			// center.
			double distance = Math.sqrt((e.getX() - centerX) * (e.getX() - centerX) + (e.getY() - centerY) * (e.getY() - centerY));
			if (distance < mR) {
				// 点击中心区域不处理
				eat = false;
			}
			else {
				// Each difference is a coordinate minus itself, so these zero the offsets and the
				// turn below starts from an undragged page; the slop tests that follow then depend
				// only on which half was tapped.
				movedx = e.getX() - e.getX();
				movedy = e.getY() - e.getY();
				// The left half turns back and the right half turns forward; a tap exactly on the
				// vertical midline does neither.
				if (e.getX() < mPageWidth / 2 && Math.abs(movedx) < mTouchSlop) {
					if ((mFlag & FLAG_MOVING) != FLAG_MOVING) {
						animationToPre();
					}
				}
				else if (e.getX() > mPageWidth / 2 && Math.abs(movedx) < mTouchSlop) {
					if ((mFlag & FLAG_MOVING) != FLAG_MOVING) {
						animationToNext();
					}
				}
			}

			return eat;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Offsets are measured from the down event, not accumulated from distanceX/distanceY.
			movedx = e2.getX() - e1.getX();
			movedy = e2.getY() - e1.getY();
			// The drag is blocked in two cases: moving right at the first page with no previous
			// layout ready or at the book start, or moving left at the last page with no next
			// layout or at the book end. movedy is left as it is.
			if (movedx > 0 && ( (currentLayout.isFirstPage() && !previousLayout.isAvailable()) || isBookStart()) || (movedx < 0 && ( (currentLayout.isLastPage() && !nextLayout.isAvailable()) || isBookEnd()))) {
				// 已到开头或结尾，不跟随滑动
				movedx = 0;
			}
			else {
				mVelocityTracker.addMovement(e2);
				// Repainting lets drawNormal show the page following the finger while the state is
				// still/current.
				postInvalidate();
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
        }

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if ((mFlag & FLAG_MOVING) != FLAG_MOVING) {

			    if(DEBUG)System.out.println("---> e1-" + e1.getX() + " e2-" + e2.getX() + " vx=" + velocityX + " vy=" + velocityY);

				movedx = e2.getX() - e1.getX();
				movedy = e2.getY() - e1.getY();
				// A fling shorter than the touch slop acts like a tap on the half where it ended.
				if (e2.getX() < mPageWidth / 2 && Math.abs(movedx) < mTouchSlop) {
					animationToPre();
					movedx = 0;
					movedy = 0;
				}
				else if (e2.getX() > mPageWidth / 2 && Math.abs(movedx) < mTouchSlop) {
					animationToNext();
					movedx = 0;
					movedy = 0;
				}
				else {
					// 下页
					if (movedx < 0) {
						// When no further page is laid out, this either ends the book or asks the
						// listener to load the adjacent chapter, then drops the drag. It passes
						// false here and true in the backward case.
						if (currentLayout.isLastPage() && !nextLayout.isAvailable()) {
							// 最后结束了
							if (isBookEnd()) {
								mListener.onBookEnd();
							}
							else {
								mListener.onRequestNewChapter(String.valueOf(mCurChapter.getChapter_id()), false);
							}
							movedx = 0;
							movedy = 0;
						}
						else {
							// The turn completes if the page was dragged past half its width or
							// flung faster than the minimum fling velocity; otherwise it snaps
							// back.
							if (-movedx >= mPageWidth / 2) {
								animationToNext();
							}
							else if (-velocityX > mMinVelocity) {
								animationToNext();
							}
							else {
								// Snap back by animating the current page from movedx to 0 in 250
								// ms. Example: a 300 px drag to the left scrolls from -300 by
								// +300.
								setFlags(FLAG_MOVING, FLAG_MOVE);
								setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
								mScroller.startScroll((int) movedx, 0, -(int) movedx, 0, 250);
								postInvalidate();
							}

						}
					}
					else {
						// 上一页
						if (currentLayout.isFirstPage() && !previousLayout.isAvailable()) {
							if (isBookStart()) {
								mListener.onBookStart();
							}
							else {
								mListener.onRequestNewChapter(String.valueOf(mCurChapter.getChapter_id()), true);
							}
							movedx = 0;
							movedy = 0;
						}
						else {
							// Same half-width or velocity test as the forward case, mirrored for
							// the previous page.
							if (movedx >= mPageWidth / 2) {
								animationToPre();
							}
							else if (velocityX > mMinVelocity) {
								animationToPre();
							}
							else {
								// Snap back by sliding the previous page out again. It starts
								// where the drag left it, at -mPageWidth + movedx, and moves left
								// by movedx plus 10 dp so its shadow strip also leaves the screen.
								// Example: width 1080 and drag 300 run from -780 to -1080 minus 10
								// dp.
								setFlags(FLAG_MOVING, FLAG_MOVE);
								setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
								mScroller.startScroll(-mPageWidth + (int) movedx, 0,
										-(int) movedx - PpUtils.dip2px(getContext(), 10), 0, 250);
								postInvalidate();
							}
						}
					}
				}
			}
			return true;
		}

	});

	/**
	 * Drives all page-turn animations; computeScroll reads its position on each frame.
	 */
	Scroller mScroller = new Scroller(getContext(), new DecelerateInterpolator());

	Paint mDrawBitmapPaint = new Paint();

	public BookPageView(Context context, ChapterInfo currentChapter, ReaderChapterProvider provider) {
		super(context, currentChapter,provider);

		mDrawBitmapPaint.setTextSize(36);
		mDrawBitmapPaint.setAntiAlias(true);

        // Touch slop and minimum fling velocity come scaled to the screen density; the view starts
        // in the still, current-page, horizontal state.
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinVelocity = vc.getScaledMinimumFlingVelocity();
		setFlags(FLAG_NOMOVE, FLAG_MOVE);
		// 当前的滚动图片
		setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
        setFlags(ORIENTATION_HORIZONTAL, ORIENTATION_MASK);

		// The drawables' bounds are set in onLayout, once the page size is known.
		mPageShapeTB = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mBackPageColors);
		mPageShapeTB.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mPageShapeLR = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mBackPageColors);
		mPageShapeLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);

	}

	GradientDrawable mPageShapeTB;
	GradientDrawable mPageShapeLR;

	@Override
	public void onDraw(Canvas canvas) {

		if (!isUserScroll) {
			drawNormal(canvas);
		}
		else {
			// 滚动状态
			drawScroll(canvas);
		}

		// The last page is reported only when there is no horizontal drag. This check runs on
		// every frame, so the listener hears onLastPage or onNotLastPage each time the view draws.
		if (currentLayout != null && currentLayout.isAvailable() && currentLayout.isLastPage() && movedx == 0) {
			if (mListener != null) {
				mListener.onLastPage(String.valueOf(mCurChapter.getChapter_id()));
			}
		}
		else if (mListener != null) {
			mListener.onNotLastPage();
		}
		
		// The footer is drawn last, so it sits above the page bitmaps.
		drawFooterInfo(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: 1080 x 1920 gives center (540, 960) and a dead-zone radius of 270.
		centerX = mPageWidth / 2;
		centerY = mPageHeight / 2;
		mR = mPageWidth / 4;
	}

	private void drawNormal(Canvas canvas) {

		// In each orientation the current page is the base layer. A forward turn slides the
		// current page off over the next page, a backward turn slides the previous page in over
		// the current one, and a shadow strip follows the trailing edge of the moving page.
		if ((mFlag & ORIENTATION_MASK) == ORIENTATION_HORIZONTAL) {
			if (currentLayout != null && currentLayout.isAvailable()) {
				canvas.drawBitmap(mCurrentPage, 0, 0, mDrawBitmapPaint);
			}
            
            // Still state: draw the live finger drag from movedx.
            if(mCurrentPage != null && (mFlag & FLAG_MOVE) == FLAG_NOMOVE && (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
                canvas.drawBitmap(mCurrentPage, 0, 0, mDrawBitmapPaint);
                if (movedx != 0) {
                    if (movedx > 0) {
                        // The previous page's right edge sits at movedx, and the shadow starts
                        // there.
                        canvas.drawBitmap(mPreviousPage, -mPageWidth + movedx, 0, mDrawBitmapPaint);
                        canvas.save();
                        canvas.translate(movedx, 0);
                        mPageShapeLR.draw(canvas);
                        canvas.restore();

                    }
                    if (movedx < 0) {
                        canvas.drawBitmap(mNextPage, 0, 0, mDrawBitmapPaint);
                        canvas.drawBitmap(mCurrentPage, movedx, 0, mDrawBitmapPaint);

                        // 画阴影
                        canvas.save();
                        // The shadow sits just right of the current page's right edge, at
                        // mPageWidth + movedx.
                        canvas.translate(mPageWidth + movedx, 0);
                        mPageShapeLR.draw(canvas);
                        canvas.restore();
                    }
                }
            }

            // 上一页
            if ((mFlag & FLAG_MOVE) == FLAG_MOVING && (mFlag & FLAG_TOPAGE_MASK) == FLAG_FOREPAGE) {
                canvas.drawBitmap(mCurrentPage, 0, 0, mDrawBitmapPaint);
                // draw_x runs from -mPageWidth + movedx up to 0 as the previous page slides in.
                canvas.drawBitmap(mPreviousPage, draw_x, 0, mDrawBitmapPaint);
                // 画阴影
                canvas.save();
                canvas.translate(mPageWidth + draw_x, 0);
                mPageShapeLR.draw(canvas);
                canvas.restore();
                
            }
            
            // 下一页
            if ((mFlag & FLAG_MOVE) == FLAG_MOVING && (mFlag & FLAG_TOPAGE_MASK) == FLAG_NEXTPAGE) {
                canvas.drawBitmap(mNextPage, 0, 0, mDrawBitmapPaint);
                // draw_x runs from movedx down to -(mPageWidth + 10 dp), so at the end both the
                // page and its shadow strip are off screen.
                canvas.drawBitmap(mCurrentPage, draw_x, 0, mDrawBitmapPaint);

                // 画阴影
                canvas.save();
                canvas.translate(mPageWidth + draw_x, 0);
                mPageShapeLR.draw(canvas);
                canvas.restore();
                }
            // Snap-back state; the sign of movedx tells which page was being dragged.
            if ((mFlag & FLAG_MOVE) == FLAG_MOVING && (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
                if (movedx > 0) {
                    canvas.drawBitmap(mPreviousPage, draw_x, 0, mDrawBitmapPaint);
                    // 画阴影
                    canvas.save();
                    canvas.translate(mPageWidth + draw_x, 0);
                    mPageShapeLR.draw(canvas);
                    canvas.restore();
                }
                if (movedx < 0) {
                    canvas.drawBitmap(mNextPage, 0, 0, mDrawBitmapPaint);
                    canvas.drawBitmap(mCurrentPage, draw_x, 0, mDrawBitmapPaint);

                    // 画阴影
                    canvas.save();
                    canvas.translate(mPageWidth + draw_x, 0);
                    mPageShapeLR.draw(canvas);
                    canvas.restore();
                }
            }

        }

		// Vertical mode mirrors the horizontal branches using movedy, draw_y and the top-to-bottom
		// shadow.
		if((mFlag & ORIENTATION_MASK) == ORIENTATION_VERTICAL){
			canvas.drawBitmap(mCurrentPage, 0, 0, mDrawBitmapPaint);
			if ((mFlag & FLAG_MOVE) == FLAG_NOMOVE && (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
				canvas.drawBitmap(mCurrentPage, 0, 0, mDrawBitmapPaint);
				if (movedy != 0) {
					if (movedy > 0) {
						canvas.drawBitmap(mPreviousPage, 0, -mPageHeight + movedy, mDrawBitmapPaint);
						canvas.save();
						canvas.translate(0, movedy);
						mPageShapeTB.draw(canvas);
						canvas.restore();

					}
					if (movedy < 0) {
						canvas.drawBitmap(mNextPage, 0, 0, mDrawBitmapPaint);
						canvas.drawBitmap(mCurrentPage, 0, movedy, mDrawBitmapPaint);

						// 画阴影
						canvas.save();
						canvas.translate(0, mPageHeight + movedy);

						mPageShapeTB.draw(canvas);
						canvas.restore();
					}
				}
			}

			// 上一页
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING && (mFlag & FLAG_TOPAGE_MASK) == FLAG_FOREPAGE) {

				canvas.drawBitmap(mCurrentPage, 0, 0, mDrawBitmapPaint);
				canvas.drawBitmap(mPreviousPage, 0, draw_y, mDrawBitmapPaint);
				// 画阴影
				canvas.save();
				canvas.translate(0, mPageHeight + draw_y);
				mPageShapeTB.draw(canvas);
				canvas.restore();
			}
			// 下一页
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING && (mFlag & FLAG_TOPAGE_MASK) == FLAG_NEXTPAGE) {

				canvas.drawBitmap(mNextPage, 0, 0, mDrawBitmapPaint);
				canvas.drawBitmap(mCurrentPage, 0, draw_y, mDrawBitmapPaint);

				// 画阴影
				canvas.save();
				canvas.translate(0, mPageHeight + draw_y);
				mPageShapeTB.draw(canvas);
				canvas.restore();

			}
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING && (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
				if (movedy > 0) {
					canvas.drawBitmap(mPreviousPage, 0, draw_y, mDrawBitmapPaint);
					// 画阴影
					canvas.save();
					canvas.translate(0, mPageHeight + draw_y);
					mPageShapeTB.draw(canvas);
					canvas.restore();
				}
				if (movedy < 0) {
					canvas.drawBitmap(mNextPage, 0, 0, mDrawBitmapPaint);
					canvas.drawBitmap(mCurrentPage, 0, draw_y, mDrawBitmapPaint);

					// 画阴影
					canvas.save();
					canvas.translate(0, mPageHeight + draw_y);
					mPageShapeTB.draw(canvas);
					canvas.restore();
				}
			}
		}		
	}

	private void drawScroll(Canvas canvas) {
		// At the last page the sweep stops and a toast reports the end of the chapter.
		if (isLastPage()) {
			canvas.drawBitmap(mCurrentPage, 0, 0, mDrawBitmapPaint);
			endGundong();
			Toast.makeText(getContext(), "本章阅读结束", Toast.LENGTH_SHORT).show();

		}
		else {
			// While paused, redraw at the same offset and keep moving lastTime forward, so the
			// paused time does not count as elapsed when scrolling resumes.
			if (isPause) {
				onDrawGundong(canvas);
				postInvalidateDelayed(mUserScrollTimeDx);
				old_TIme = lastTime;
				lastTime = System.nanoTime();
			}
			else {
				// Frames that arrive less than 18 ms after the last advance redraw without moving
				// the line.
				if ((System.nanoTime() - lastTime) / 1000000 < mUserScrollTimeDx - 2) {
					onDrawGundong(canvas);
				}
				else {

					// Elapsed whole milliseconds; the long division truncates before the
					// conversion to float.
					float dtime = (System.nanoTime() - lastTime) / 1000000L;
					UserScrollTimePass += dtime;
					float dy = (dtime / (mUserScrollTime)) * mPageHeight;
					scrollDy += dy;
					// This stays zero only while no distance has accumulated, for example when the
					// page height is 0.
					if (scrollDy == 0)
					{
						canvas.drawBitmap(mCurrentPage, 0, 0, mDrawBitmapPaint);
						UserScrollTimePass += mUserScrollTimeDx;
						postInvalidateDelayed(mUserScrollTimeDx);
					}
					else {
						// Once the line reaches the bottom, the whole current page is drawn and
						// the sweep restarts from the top. Then nextPage advances, or scrolling
						// ends at the last page.
						if (scrollDy >= mPageHeight)
							canvas.drawBitmap(mCurrentPage, 0, 0, mDrawBitmapPaint);
						else onDrawGundong(canvas);
						if (scrollDy >= mPageHeight) {
							UserScrollTimePass = 0;
							scrollDy = 0;
							if (isLastPage()) {
								endGundong();
								return;
							}
							else {
								nextPage();
							}
						}
						// Restart the clock and schedule the next frame.
						old_TIme = lastTime;
						lastTime = System.nanoTime();
						postInvalidateDelayed(mUserScrollTimeDx);
					}
				}
			}
		}
	}

	/**
	 * Splits the page at scrollDy: the next page shows above the line, the current page below it,
	 * and the shadow strip hangs just under the line.
	 */
	private void onDrawGundong(Canvas canvas) {
		canvas.save();
		canvas.clipRect(0, 0, mPageWidth, scrollDy, Region.Op.INTERSECT);
		canvas.drawBitmap(mNextPage, 0, 0, mDrawBitmapPaint);
		canvas.restore();

		canvas.save();
		canvas.clipRect(0, scrollDy, mPageWidth, mPageHeight, Region.Op.INTERSECT);
		canvas.drawBitmap(mCurrentPage, 0, 0, mDrawBitmapPaint);
		canvas.restore();

		canvas.save();
		canvas.translate(0, scrollDy);
		mPageShapeTB.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// The button box reaches 500 px left and right and 80 px up and down from the button
		// position. It is tested before the 40 px checkbox box, so the button wins where the two
		// overlap.
		if (mCurChapter.isSubVip() && Math.abs(x - currentLayout.getButtonX()) < 500 && Math.abs(y - currentLayout.getButtonY()) < 80) {
			// Only the release acts, and the other actions in the box are swallowed.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Order matters: a logged-out user goes to login and a user short of coins goes to
				// the payment screen. Only otherwise is the subscription requested.
				if (!GeneralUtil.isLogin(getContext())) {
					Intent intent = new Intent(getContext(), Xs8_News_LoginActivity.class);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context
					// is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				}
				else if (mCurChapter.getUserCoin() < mCurChapter.getC_coin()) {
					Intent intent = new Intent(getContext(), Xs8_News_UserInfo_Pay.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					// Both branches pass the checkbox's current state back unchanged, together
					// with the page bitmap, before repainting.
					if (currentLayout.getVipCheckBoxStatus()) {
						currentLayout.setVipCheckBoxStatus(true, mCurrentPage);
						postInvalidate();
					}
					else {
						currentLayout.setVipCheckBoxStatus(false, mCurrentPage);
						postInvalidate();
					}
					getContext().startActivity(intent);
				}
				else {
					if (mListener != null) {
						// Stores the VIP preload value as the preload setting before asking the
						// listener to subscribe to the chapter.
						GeneralUtil.setPreload(getContext(), GeneralUtil.getVipPreload(getContext()));
						mListener.onRequestSubChapter(String.valueOf(mCurChapter.getChapter_id()));
					}
				}
			}
		}
		else if (mCurChapter.isSubVip() && Math.abs(x - currentLayout.getCheckBoxX()) < 40 && Math.abs(y - currentLayout.getCheckBoxY()) < 40) {
			// The checkbox toggles on release only; other actions inside its box are consumed
			// without effect.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (currentLayout.getVipCheckBoxStatus()) {
					currentLayout.setVipCheckBoxStatus(false, mCurrentPage);
					postInvalidate();
				}
				else {
					currentLayout.setVipCheckBoxStatus(true, mCurrentPage);
					postInvalidate();
				}

			}
		}
		else {
			
		    // Outside the VIP areas, the gesture detector decides whether the event is consumed.
		    return mGestureDetector.onTouchEvent(event);
		}

		return true;

	}

	public void animationToNext() {
		// The book end and an unloaded next chapter are reported to the listener instead of
		// animating.
		if (isBookEnd()) {
			if (mListener != null) {
				mListener.onBookEnd();
			}
		}
		else if (currentLayout.isLastPage() && !nextLayout.isAvailable()) {
			if (mListener != null) {
				mListener.onRequestNewChapter(String.valueOf(mCurChapter.getChapter_id()), false);
			}
		}
		else {
		    if ((mFlag & ORIENTATION_MASK) == ORIENTATION_HORIZONTAL) {
                setFlags(FLAG_MOVING, FLAG_MOVE);
                setFlags(FLAG_NEXTPAGE, FLAG_TOPAGE_MASK);
                // Slides the current page from where the drag left it to 10 dp beyond the left
                // edge, so the shadow strip leaves too. Example: width 1080 and movedx -200 start
                // at -200 and move by -880 minus 10 dp. This uses the Scroller's default duration;
                // the vertical case uses 500 ms.
                mScroller.startScroll((int) movedx, 0, -mPageWidth - (int) movedx-PpUtils.dip2px(getContext(), 10), 0);
                postInvalidate();
            }
			if ((mFlag & ORIENTATION_MASK) == ORIENTATION_VERTICAL) {
				setFlags(FLAG_MOVING, FLAG_MOVE);
				setFlags(FLAG_NEXTPAGE, FLAG_TOPAGE_MASK);
				mScroller.startScroll(0, (int) movedy, 0, -mPageHeight - (int) movedy-PpUtils.dip2px(getContext(), 10), 500);
				postInvalidate();
			}
		}
	}

    // 上一页
	public void animationToPre() {
		// Mirror of animationToNext for the previous page.
		if (isBookStart()) {
			if (mListener != null) {
				mListener.onBookStart();
			}
		}
		else if (currentLayout.isFirstPage() && !previousLayout.isAvailable()) {
			if (mListener != null) {
				mListener.onRequestNewChapter(String.valueOf(mCurChapter.getChapter_id()), true);
			}
		}
		else {
			if ((mFlag & ORIENTATION_MASK) == ORIENTATION_HORIZONTAL) {
				setFlags(FLAG_MOVING, FLAG_MOVE);
				setFlags(FLAG_FOREPAGE, FLAG_TOPAGE_MASK);
				// The previous page starts at -mPageWidth + movedx, matching where a rightward
				// drag drew it, and slides to 0. Example: width 1080 and movedx 300 give -780
				// moving by 780.
				mScroller.startScroll(-mPageWidth + (int) movedx, 0, mPageWidth - (int) movedx, 0);
				postInvalidate();
			}

			if ((mFlag & ORIENTATION_MASK) == ORIENTATION_VERTICAL) {
				setFlags(FLAG_MOVING, FLAG_MOVE);
				setFlags(FLAG_FOREPAGE, FLAG_TOPAGE_MASK);
				mScroller.startScroll(0, -mPageHeight + (int) movedy, 0, mPageHeight - (int) movedy, 500);
				postInvalidate();
			}

		}
	}

	public void updateNextChapter(ChapterInfo chapterInfo) {
        if (chapterInfo != null) {
            // A chapter with a higher id opens at its start. A lower or equal id opens at the end
            // of its content, setting both the view position and the chapter's own position, so
            // going back lands on the last page. A null chapter is ignored.
            if (chapterInfo.getChapter_id() > mCurChapter.getChapter_id()) {
                mCurrentPosition = 0;
                mCurChapter = chapterInfo;
                initReader();
            }
            else {
                mCurrentPosition = chapterInfo.getChapter_content().length();
                chapterInfo.setPosition(chapterInfo.getChapter_content().length());

                mCurChapter = chapterInfo;
                initReader();
            }
            invalidate();
         }
    }

	@Override
	public void computeScroll() {
		// Each active state copies the Scroller position into draw_x and repaints until the
		// Scroller finishes. Then the flags return to still/current and the offsets are cleared.
		// The page-turn states also call previousPage or nextPage, while the snap-back states only
		// reset.
		if ((mFlag & ORIENTATION_MASK) == ORIENTATION_HORIZONTAL) {
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING && (mFlag & FLAG_TOPAGE_MASK) == FLAG_FOREPAGE) {
				if (mScroller.computeScrollOffset()) {
					draw_x = mScroller.getCurrX();
					postInvalidate();
				}
				else {
					// Flags and offsets are reset before previousPage. Because movedx is now 0,
					// the snap-back branches below cannot also fire in this call.
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickX = 0;
					movedx = 0;
					draw_x = 0;
					previousPage();// 有可能不存在
					postInvalidate();
				}
			}
			// Snap-back states have no target page of their own, so the drag sign left in movedx
			// picks the branch.
			if (movedx > 0 && (mFlag & FLAG_MOVE) == FLAG_MOVING && (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
				if (mScroller.computeScrollOffset()) {
					draw_x = mScroller.getCurrX();
					postInvalidate();
				}
				else {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickX = 0;
					movedx = 0;
					draw_x = 0;
					postInvalidate();
				}
			}
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING && (mFlag & FLAG_TOPAGE_MASK) == FLAG_NEXTPAGE) {
				if (mScroller.computeScrollOffset()) {

					draw_x = mScroller.getCurrX();
					postInvalidate();
				}
				else {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickX = 0;
					movedx = 0;
					draw_x = 0;
					nextPage();
					postInvalidate();
				}
			}
			if (movedx < 0 && (mFlag & FLAG_MOVE) == FLAG_MOVING && (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
				if (mScroller.computeScrollOffset()) {

					draw_x = mScroller.getCurrX();
					postInvalidate();
				}
				else {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickX = 0;
					movedx = 0;
					draw_x = 0;
					postInvalidate();
				}
			}
		}

		// Vertical mirror of the branches above, using getCurrY and draw_y.
		if ((mFlag & ORIENTATION_MASK) == ORIENTATION_VERTICAL) {
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING && (mFlag & FLAG_TOPAGE_MASK) == FLAG_FOREPAGE) {
				if (mScroller.computeScrollOffset()) {
					draw_y = mScroller.getCurrY();
					postInvalidate();
				}
				else {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickY = 0;
					movedy = 0;
					draw_y = 0;
					previousPage();// 有可能不存在
					postInvalidate();
				}
			}
			if (movedy > 0 && (mFlag & FLAG_MOVE) == FLAG_MOVING && (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
				if (mScroller.computeScrollOffset()) {
					draw_y = mScroller.getCurrY();
					postInvalidate();
				}
				else {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickY = 0;
					movedy = 0;
					draw_y = 0;
					postInvalidate();
				}
			}
			if ((mFlag & FLAG_MOVE) == FLAG_MOVING && (mFlag & FLAG_TOPAGE_MASK) == FLAG_NEXTPAGE) {
				if (mScroller.computeScrollOffset()) {
					draw_y = mScroller.getCurrY();
					postInvalidate();
				}
				else {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickY = 0;
					movedy = 0;
					draw_y = 0;
					nextPage();
					postInvalidate();
				}
			}
			if (movedy < 0 && (mFlag & FLAG_MOVE) == FLAG_MOVING && (mFlag & FLAG_TOPAGE_MASK) == FLAG_CURPAGE) {
				if (mScroller.computeScrollOffset()) {
					draw_y = mScroller.getCurrY();
					postInvalidate();
				}
				else {
					setFlags(FLAG_NOMOVE, FLAG_MOVE);
					setFlags(FLAG_CURPAGE, FLAG_TOPAGE_MASK);
					mClickY = 0;
					movedy = 0;
					draw_y = 0;
					postInvalidate();
				}
			}
		}
	}

	public void startGundong() {
		// Resuming from pause restarts the clock so the pause is not counted, and starting fresh
		// posts the first frame. Calling this while already running and not paused changes
		// nothing.
		if (isPause) {
			isPause = false;
			lastTime = System.nanoTime();
		}
		if (!isUserScroll) {
			isUserScroll = true;
			lastTime = System.nanoTime();
			postInvalidateDelayed(mUserScrollTimeDx);
		}

	}

	public void endGundong() {
		// Stops auto-scroll and returns the sweep to the top; isPause is left as it is and is
		// cleared by the next startGundong.
		isUserScroll = false;
		UserScrollTimePass = 0;
		lastTime = 0;
		old_TIme = 0;
		scrollDy = 0;
		postInvalidate();
	}

	public void gundongPause() {
		// Pausing only sets the flag; drawScroll keeps redrawing at the current offset.
		isPause = true;
	}

	public boolean isGundong() {
		return isUserScroll;
	}

	public boolean isMoveing() {
		return (mFlag & FLAG_MOVE) == FLAG_MOVING;
	}
 
    public void setOrientation(int flag){
        // Clears the offsets so that a drag or animation along one axis is not drawn along the
        // other.
        movedx = 0;
        movedy =0;
        draw_x = 0;
        draw_y = 0;
        setFlags(flag,ORIENTATION_MASK);
    }

    public int getOrientation(){
        return (mFlag & ORIENTATION_MASK) == ORIENTATION_HORIZONTAL?
        ORIENTATION_HORIZONTAL :
        ORIENTATION_VERTICAL;        
    }
	public void addGunDongTime() {
		// A longer page time means a slower sweep. The time grows by time_dx up to time_max, which
		// is reached exactly from 16000 after 20 steps.
		if (mUserScrollTime < time_max) {
			mUserScrollTime += time_dx;
			showToast(getContext(), "当前速度" + getGundongSpeed(), 20);
		}
		else {
			showToast(getContext(), "已达到最小速度" + getGundongSpeed(), 20);
		}
	}

	public void delGundongTime() {
		// Shortens the page time by time_dx down to time_small, making the sweep faster.
		if (mUserScrollTime > time_small) {
			mUserScrollTime -= time_dx;
			showToast(getContext(), "当前速度" + getGundongSpeed(), 20);
		}
		else {
			showToast(getContext(), "已达到最大速度" + getGundongSpeed(), 20);
		}

	}

	public int getGundongSpeed() {
		// Pixels per second: page height divided by milliseconds per page, times 1000. Example:
		// 1600 px at 16000 ms gives 100.
		return (int) (((mPageHeight / mUserScrollTime) * 1000f));
	}

	public void setGundongTime(int time) {
	}

	public boolean isGundongPause() {
		return isPause;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		super.onLayout(changed, left, top, right, bottom);
		try {
			// The shadow strips are 10 dp thick: full width for the top-to-bottom shadow and full
			// height for the left-to-right one.
			mPageShapeTB.setBounds(0, 0, mPageWidth, PpUtils.dip2px(getContext(), 10));
			mPageShapeLR.setBounds(0, 0, PpUtils.dip2px(getContext(), 10), mPageHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	   /**
	    * Creates the shared Toast on first use and afterwards only replaces its text, so the
	    * context and duration of the first call are kept.
	    */
	   public static void showToast(Context context, String msg, int duration) {
       if(mToast == null){
           mToast = Toast.makeText(context, msg, duration);
       }else{
           mToast.setText(msg);
       }
       mToast.show();
       
   }

}
