package cn.xs8.app.reader.ui.graphics;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Taps, drags and flings of the page view. Unlike the framework's detector, every release that
 * ends a drag is reported to onFling, slow or fast, so that the page can snap back.
 */
public class GestureDetectorCompat {

	public interface CustomOnGestureListener {
		boolean onDown(MotionEvent e);

		void onShowPress(MotionEvent e);

		boolean onSingleTapUp(MotionEvent e);

		boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

		void onLongPress(MotionEvent e);

		boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

		void onUp(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
	}

	private final CustomOnGestureListener listener;
	private final int touchSlopSquare;
	private final int maxVelocity;
	private MotionEvent down;
	private float lastX, lastY;
	private boolean scrolling;
	private VelocityTracker velocityTracker;

	public GestureDetectorCompat(Context context, CustomOnGestureListener listener) {
		this.listener = listener;
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlopSquare = vc.getScaledTouchSlop() * vc.getScaledTouchSlop();
		maxVelocity = vc.getScaledMaximumFlingVelocity();
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		boolean handled = false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (down != null)
				down.recycle();
			down = MotionEvent.obtain(ev);
			lastX = ev.getX();
			lastY = ev.getY();
			scrolling = false;
			handled = listener.onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (down == null)
				break;
			float dx = ev.getX() - down.getX(), dy = ev.getY() - down.getY();
			if (!scrolling && dx * dx + dy * dy > touchSlopSquare)
				scrolling = true;
			if (scrolling) {
				handled = listener.onScroll(down, ev, lastX - ev.getX(), lastY - ev.getY());
				lastX = ev.getX();
				lastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (down == null)
				break;
			velocityTracker.computeCurrentVelocity(1000, maxVelocity);
			float vx = velocityTracker.getXVelocity(), vy = velocityTracker.getYVelocity();
			if (scrolling)
				handled = listener.onFling(down, ev, vx, vy);
			else
				handled = listener.onSingleTapUp(ev);
			listener.onUp(down, ev, vx, vy);
			reset();
			break;
		case MotionEvent.ACTION_CANCEL:
			reset();
			break;
		}
		return handled;
	}

	private void reset() {
		scrolling = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
