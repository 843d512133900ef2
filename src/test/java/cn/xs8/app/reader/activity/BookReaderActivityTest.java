package cn.xs8.app.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.reader.wrap.AssertFileReader;
import cn.xs8.app.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookReaderActivityTest {
	Context app;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	/** an inner book as the splash lays it down: its row and its files from the assets */
	void innerBook(String bid) throws Exception {
		DataCenterHelper.addBookInner(app, bid, "青云志", "林晓");
		for (String name : app.getAssets().list("inner_book/" + bid))
			cn.xs8.app.reader.util.FileUtils.write(PathUtils.getChapterPath(bid), PathUtils.getChapterPath(bid) + name,
					new AssertFileReader(app.getAssets().open("inner_book/" + bid + "/" + name)).string.getBytes("UTF-8"));
	}

	ActivityController<BookReaderActivity> open(int bid, int tid) throws Exception {
		Intent i = new Intent(app, BookReaderActivity.class);
		new IntentReadbookInfo(bid, tid).writeToIntent(i);
		ActivityController<BookReaderActivity> c = Robolectric.buildActivity(BookReaderActivity.class, i).setup();
		BookReaderActivity a = c.get();
		TestHost.waitFor(() -> a.mReaderPageView != null && a.mReaderPageView.getWidth() > 0);
		return c;
	}

	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** the offset in the chapter of the page shown, once a turn has ended */
	static int at(BookReaderActivity a) throws Exception {
		View root = a.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.RGB_565));
		TestHost.waitFor(() -> {
			root.draw(canvas);
			return !a.mReaderPageView.isMoveing();
		});
		return a.mReaderPageView.getCurrentPosition();
	}

	@Test
	public void opensInnerBookAtChapterAndTurnsPages() throws Exception {
		innerBook("1001");
		BookReaderActivity a = open(1001, 2).get();
		assertEquals(2, a.mReaderPageView.getCurrentChapter().getChapter_id());
		assertEquals(0, at(a));
		View root = a.getWindow().getDecorView();
		int w = a.mReaderPageView.getWidth(), h = a.mReaderPageView.getHeight();
		// the first touch only takes the help away
		assertEquals(View.VISIBLE, a.findViewById(R.id.inner_help_to_reader).getVisibility());
		tap(root, w - 10, h / 2f);
		assertEquals(View.GONE, a.findViewById(R.id.inner_help_to_reader).getVisibility());
		assertEquals(0, at(a));
		tap(root, w - 10, h / 2f);
		int second = at(a);
		assertTrue(second > 1);
		tap(root, 10, h / 2f);
		assertTrue(at(a) <= 1);
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(second, at(a));
	}
}
