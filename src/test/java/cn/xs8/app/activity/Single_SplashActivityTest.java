/*
 * Drives the single-book splash screen under Robolectric and checks what it leaves behind: the
 * activity it hands off to, the books and chapter files it writes, and what a second start or a
 * pause and resume does. setUp resets the host and clears two static values before each test, so
 * the splash takes the same path each time. startAndFollow is the shared path. It builds the
 * splash, waits first for a started activity and then for GlobeSet to report init as done, asserts
 * that the splash is finishing and returns the started intent.
 */
package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.xs8.app.TestHost;
import cn.xs8.app.global.CommentConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.reader.util.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import cn.xs8.app.dao.DataCenterHelper;

@RunWith(RobolectricTestRunner.class)
public class Single_SplashActivityTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		app = RuntimeEnvironment.getApplication();
		// These are static fields, so resetting them here keeps one test's values from reaching
		// the next.
		CommentConfig.init = false;
		GlobalValues.joke = null;
	}

	Intent startAndFollow() throws Exception {
		Single_SplashActivity splash = Robolectric.buildActivity(Single_SplashActivity.class).setup().get();
		TestHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// The two waits run in order. Waiting for isAppInit to turn false means the work it guards
		// has ended before the test reads the data store and files.
		TestHost.waitFor(() -> !GlobeSet.getInstance(app).isAppInit());
		assertTrue(splash.isFinishing());
		// getNextStartedActivity consumes the intent, unlike peekNextStartedActivity in the wait
		// above, so a later call sees only what was started after this one.
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunRegistersAndCopiesTheFreeBookOnlyOnce() throws Exception {
		assertEquals(Single_MainActivity.class.getName(), startAndFollow().getComponent().getClassName());
		assertEquals("山海行记", DataCenterHelper.getBook(app, "2001").getTitle());
		assertNotNull(DataCenterHelper.getBook(app, "1001"));
		File catalogue = new File(PathUtils.getBookCataloguePath("2001"));
		assertTrue(new String(Files.readAllBytes(catalogue.toPath()), "UTF-8").contains("第4章 归来"));
		assertTrue(new File(PathUtils.getSingleChapterPath("2001", "2")).exists());
		assertTrue(new File(PathUtils.getSingleChapterPath("1003", "3")).exists());

		// a later start leaves the books as they are
		FileOutputStream out = new FileOutputStream(catalogue);
		// Overwriting the catalogue with [] marks the file. If the second start copied the book
		// again, the content would no longer be [] and the last assertion would fail.
		out.write("[]".getBytes());
		out.close();
		// init is cleared again so the second start takes the same path as the first; only the
		// data already on disk differs.
		CommentConfig.init = false;
		startAndFollow();
		assertEquals("[]", new String(Files.readAllBytes(catalogue.toPath()), "UTF-8"));
	}

	@Test
	public void leavingAndComingBackBeforeTheDelayOpensTheMainScreenOnce() throws Exception {
		Single_SplashActivity splash = Robolectric.buildActivity(Single_SplashActivity.class).create().start().resume().pause().resume().get();
		TestHost.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
		TestHost.waitFor(() -> !GlobeSet.getInstance(app).isAppInit());
		// Sleeping and then idling the main looper lets any delayed post left by the first resume
		// run. A second start of the main screen would show up as a non-null next activity.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
