/*
 * Checks that SnapPage lays its children out one page width apart, measured from its own left
 * edge. It also checks that the page settles on whole pages after drags, taps and an overscroll.
 */
package cn.xs8.app.reader.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SnapPageTest {

	/**
	 * The first x is the down, the last x is the up, and the rest are moves, 1 ms apart at y 10.
	 * Idling the looper and calling computeScroll twice let the scroll settle.
	 */
	static void touch(SnapPage p, float... xs) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++)
			p.onTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, xs[i], 10, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		p.computeScroll();
		p.computeScroll();
	}

	@Test
	public void dragsTapsAndReleasesPastTheEndStopOnWholePages() {
		SnapPage p = new SnapPage(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 3; i++)
			p.addView(new View(p.getContext()));
		// placed 50 px into its parent, its pages still start at its own left edge
		p.layout(50, 0, 350, 400);
		assertEquals(0, p.getChildAt(0).getLeft());
		assertEquals(300, p.getChildAt(1).getLeft());

		// A 100 px drag to the left on the 300 px page snaps to page two, at 300.
		touch(p, 200, 150, 100, 100);
		assertEquals(300, p.getScrollX());
		touch(p, 200, 200);
		assertEquals(600, p.getScrollX());
		// a drag past the last page springs back
		touch(p, 200, 180, 160, 160);
		assertEquals(600, p.getScrollX());
	}
}
