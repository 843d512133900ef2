/*
 * Tests the single-book main screen started the way ActivityM.toMain starts it from the splash. In
 * the first days, the face page shows the book and opens the reader. Three days after first use,
 * the home list replaces that page. The exit dialog's buttons decide whether the process ends.
 */
package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.TestHost;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.reader.content.IntentReadbookInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class Single_MainActivityTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	/** the single-book main as ActivityM.toMain starts it from its splash */
	Single_MainActivity start() {
		// The splash is built without lifecycle calls and serves only as the context toMain starts
		// from. The intent it started is then replayed into a fully set-up main activity.
		Single_SplashActivity splash = Robolectric.buildActivity(Single_SplashActivity.class).get();
		ActivityM.toMain(splash, new Intent());
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(Single_MainActivity.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(Single_MainActivity.class, main).setup().get();
	}

	/** makes the first use three days old */
	void threeDaysLater() {
		// Moves first_use back from now by 3 × 24 × 3600 × 1000 = 259,200,000 ms, which is three
		// days.
		app.getSharedPreferences("globeset", Context.MODE_PRIVATE).edit().putLong("first_use", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L).commit();
	}

	@Test
	public void facePageAddsTheFreeBookAndOpensTheReader() {
		Single_MainActivity main = start();
		assertEquals("山海行记", ((TextView) main.findViewById(R.id.inner_book_title)).getText().toString());
		assertEquals("作者:周远", ((TextView) main.findViewById(R.id.inner_book_author)).getText().toString());
		// Book 2001 must be absent from the local database before the click and present after it,
		// so opening the reader is what stores it.
		assertNull(DataCenterHelper.getBook(app, "2001"));
		main.findViewById(R.id.inner_to_reader).performClick();
		assertNotNull(DataCenterHelper.getBook(app, "2001"));
		Intent reader = shadowOf(main).getNextStartedActivity();
		assertEquals("cn.xs8.app.reader.activity.BookReaderActivity", reader.getComponent().getClassName());
		assertEquals(2001, IntentReadbookInfo.getInfo(reader).getBid());
		// The reader must also be started with Integer.MAX_VALUE as the tid.
		assertEquals(Integer.MAX_VALUE, IntentReadbookInfo.getInfo(reader).getTid());
	}

	@Test
	public void afterThreeDaysShowsTheHomeList() {
		// The first start creates the first-use record that threeDaysLater backdates, and the
		// second start reads it.
		start();
		threeDaysLater();
		Single_MainActivity main = start();
		assertNull(main.findViewById(R.id.inner_to_reader));
		// The face page's read button must be gone, and the list adapter must hold 1 + 7 = 8
		// items.
		assertEquals(1 + 7, ((android.widget.ListView) main.findViewById(R.id.main_list)).getAdapter().getCount());
	}

	@Test
	public void exitDialogStopsTheDownloadServiceAndEndsTheProcess() {
		Single_MainActivity main = start();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel comes first and the process must survive. The same dialog's confirm button must
		// then stop HttpDownloadService and kill the process.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("cn.xs8.app.network.HttpDownloadService", shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
