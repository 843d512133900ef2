/*
 * Drives the single-book main screen under Robolectric against a fresh test server set up by
 * TestHost. It covers the pay button that needs a login, the reader launch for book 2001, the
 * version check after the first days and the exit dialog.
 */
package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;

import app.comment.R;

import cn.xs8.app.TestHost;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.utils.GeneralUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SingleAnzhi_MainActivityTest {
	StandInServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		// Each test gets a new server with fresh seed data, so edits to server.data in one test do
		// not carry into the next.
		server = TestHost.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void payNeedsLoginAndReadOpensTheFreeBook() {
		SingleAnzhi_MainActivity face = Robolectric.buildActivity(SingleAnzhi_MainActivity.class).setup().get();
		// With no uid saved, the pay button must start the login screen; after saveUid it must
		// start the payment screen.
		face.findViewById(R.id.user_to_alipay).performClick();
		assertEquals("cn.xs8.app.activity.news.Xs8_News_LoginActivity", shadowOf(face).getNextStartedActivity().getComponent().getClassName());
		GeneralUtil.saveUid(app, "1");
		face.findViewById(R.id.user_to_alipay).performClick();
		assertEquals(Xs8_AlipayActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
		face.findViewById(R.id.inner_to_reader).performClick();
		// The read button must start the reader on book 2001.
		assertEquals(2001, IntentReadbookInfo.getInfo(shadowOf(face).getNextStartedActivity()).getBid());
	}

	@Test
	public void versionIsCheckedAfterTheFirstDaysAndOnlyANewerOneAsks() throws Exception {
		// The first launch runs with a fresh first-use state. The test then sets first_use to 1,
		// far in the past, so the later launches fall outside the first days.
		Robolectric.buildActivity(SingleAnzhi_MainActivity.class).setup();
		app.getSharedPreferences("globeset", Context.MODE_PRIVATE).edit().putLong("first_use", 1).commit();
		server.data.getJSONObject("version").put("version", "1.0");
		// A server version of 1.0 must not prompt. The fixed sleep and the looper idle give the
		// background request time to finish before the test asserts that no dialog appeared.
		Robolectric.buildActivity(SingleAnzhi_MainActivity.class).setup();
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A newer version, 1.1, must bring up the update dialog, whose negative button reads 取消
		// (cancel).
		server.data.getJSONObject("version").put("version", "1.1");
		Robolectric.buildActivity(SingleAnzhi_MainActivity.class).setup();
		TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("取消", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void exitDialogStopsTheDownloadServiceAndEndsTheProcess() {
		SingleAnzhi_MainActivity face = Robolectric.buildActivity(SingleAnzhi_MainActivity.class).setup().get();
		// Back raises the exit dialog. Confirming must stop HttpDownloadService and kill the
		// process, which ShadowProcess records instead of ending the test run.
		face.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the positive button run before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals("cn.xs8.app.network.HttpDownloadService", shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
