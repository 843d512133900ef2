/*
 * checks the splash screen. On a first start it adds three inner books, each with its catalogue
 * and first chapter on disk, and hands over to the main screen. A second start refreshes the
 * books' publication times from the server. Pausing and resuming before the hand-over delay must
 * start the main screen only once. setUp resets CommentConfig.init before each test.
 */
package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.xs8.app.TestHost;
import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.CommentConfig;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.reader.util.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Xs8_SplashActivityTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		CommentConfig.init = false;
	}

	@Test
	public void firstRunAddsInnerBooksAndHandsOverToMain() throws Exception {
		Xs8_SplashActivity splash = Robolectric.buildActivity(Xs8_SplashActivity.class).setup().get();
		// either a started activity or finishing ends the wait, and the next assertion then
		// requires finishing.
		TestHost.waitFor(() -> Shadows.shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing());
		assertTrue(splash.isFinishing());
		// the books are checked only after isAppInit turns false, which the test takes as the end
		// of the first-run work.
		TestHost.waitFor(() -> !GlobeSet.getInstance(splash).isAppInit());
		for (String bid : new String[] { "1001", "1002", "1003" }) {
			assertNotNull(DataCenterHelper.getBook(splash, bid));
			assertTrue(new File(PathUtils.getBookCataloguePath(bid)).exists());
			assertTrue(new File(PathUtils.getSingleChapterPath(bid, "1")).exists());
		}
		// the next start checks the books for updates and keeps the server's publication times
		Robolectric.buildActivity(Xs8_SplashActivity.class).setup();
		// 1700000000 is the publication time expected from the server for book 1001; the wait ends
		// once the second start has stored it.
		TestHost.waitFor(() -> "1700000000".equals(DataCenterHelper.getBook(splash, "1001").getPubtime()));
	}

	@Test
	public void leavingAndComingBackBeforeTheDelayOpensTheMainScreenOnce() throws Exception {
		// the pause and resume both happen before the delayed hand-over fires, so the resume could
		// schedule a second start of the main screen.
		Xs8_SplashActivity splash = Robolectric.buildActivity(Xs8_SplashActivity.class).create().start().resume().pause().resume().get();
		TestHost.waitFor(() -> Shadows.shadowOf(splash).getNextStartedActivity() != null);
		TestHost.waitFor(() -> !GlobeSet.getInstance(splash).isAppInit());
		// the sleep and the looper idle give any second delayed start time to fire; the first
		// start was already taken off the queue above, so the queue must now be empty.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
	}
}
