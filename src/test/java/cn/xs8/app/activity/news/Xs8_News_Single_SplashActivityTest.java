/*
 * Robolectric tests for the single-book home screen. A first start logs in quickly, keeping a uid
 * and its user, and copies book 2001 to the shelf together with its catalogue and first chapter
 * file. The catalogue and read buttons open that book, and the back key shows a dialog with the
 * coin balance and buttons for the app store, a download page and exit. Asynchronous work is
 * awaited with TestHost.waitFor, mostly until GlobeSet no longer reports the app as in its init
 * state.
 */
package cn.xs8.app.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.TestHost;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.CommentConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.GeneralUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Xs8_News_Single_SplashActivityTest {
	/**
	 * Application context, set in setUp and used for the stores, preferences and the package
	 * manager.
	 */
	Application app;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		app = RuntimeEnvironment.getApplication();
		// CommentConfig.init is static, so it is reset here; otherwise a value left by an earlier
		// test in the same JVM would carry over.
		CommentConfig.init = false;
	}

	/**
	 * Builds the screen and runs it through create, start and resume.
	 */
	Xs8_News_Single_SplashActivity start() {
		return Robolectric.buildActivity(Xs8_News_Single_SplashActivity.class).setup().get();
	}

	@Test
	public void quickLoginStoresAUidAndTheFirstRunCopiesTheBook() throws Exception {
		Xs8_News_Single_SplashActivity home = start();
		assertEquals("山海行记", ((TextView) home.findViewById(R.id.xs8_news_single_title)).getText().toString());
		// the quick login keeps the uid, then the user
		TestHost.waitFor(() -> GeneralUtil.getUid(app) != null && DataCenterHelper.getUserInfo(app, GeneralUtil.getUid(app)) != null);
		assertNotNull(DataCenterHelper.getUserInfo(app, GeneralUtil.getUid(app)));
		// The book, catalogue and chapter-file checks are made only after isAppInit turns false.
		TestHost.waitFor(() -> !GlobeSet.getInstance(app).isAppInit());
		assertEquals("山海行记", DataCenterHelper.getBook(app, "2001").getTitle());
		assertTrue(new File(PathUtils.getBookCataloguePath("2001")).exists());
		assertTrue(new File(PathUtils.getSingleChapterPath("2001", "1")).exists());
	}

	@Test
	public void catalogueOpensTheChosenChapterAndReadOpensTheBook() throws Exception {
		Xs8_News_Single_SplashActivity home = start();
		TestHost.waitFor(() -> !GlobeSet.getInstance(app).isAppInit());
		// The catalogue button passes the book id as the string extra "bid", not as an int.
		home.findViewById(R.id.inner_tocata).performClick();
		Intent catalogue = shadowOf(home).getNextStartedActivity();
		assertEquals("2001", catalogue.getStringExtra("bid"));
		Xs8_News_BookChapter chapters = Robolectric.buildActivity(Xs8_News_BookChapter.class, catalogue).setup().get();
		// The chapter list has no id here, so it is reached as the first child of the content
		// frame.
		ListView list = (ListView) ((android.view.ViewGroup) chapters.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("第3章 海边 [VIP]", list.getAdapter().getItem(2));
		shadowOf(list).performItemClick(2);
		Intent reader = shadowOf(chapters).getNextStartedActivity();
		assertEquals(2001, IntentReadbookInfo.getInfo(reader).getBid());
		// Clicking position 2 gives tid 3, so chapter ids run one above list positions: row 2 is
		// the third chapter.
		assertEquals(3, IntentReadbookInfo.getInfo(reader).getTid());

		home.findViewById(R.id.inner_toreader).performClick();
		// The read button passes Integer.MAX_VALUE as tid instead of a chapter id.
		assertEquals(Integer.MAX_VALUE, IntentReadbookInfo.getInfo(shadowOf(home).getNextStartedActivity()).getTid());
	}

	@Test
	public void backDialogShowsTheCoinsAndOffersClientAppStoreOrExit() throws Exception {
		// get() blocks until the login task ends, so the uid and user are stored before the screen
		// starts and can load the balance.
		new HttpInterfaceTask(app).execute(HttpInterface.TASK_USER_LOGING_STRING, "reader", "123456").get(); // the uid and the user kept
		Xs8_News_Single_SplashActivity home = start();
		// The balance is read from the static CobinSet, which holds it as a string.
		TestHost.waitFor(() -> "100".equals(Xs8_News_Single_SplashActivity.CobinSet.getCobin()));
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.xs8_news_dialog_message)).getText().toString().startsWith("目前您的账户中有100小说币"));

		dialog.findViewById(R.id.more_books).performClick();
		// With the store package absent, the more-books button only shows a toast and starts no
		// activity.
		assertEquals("未安装360手机助手", ShadowToast.getTextOfLatestToast());
		// Installs the store package and registers a launcher activity for the MAIN/LAUNCHER
		// intent limited to that package, so the same button can now resolve and start it.
		PackageInfo store = new PackageInfo();
		store.packageName = "com.qihoo.appstore";
		shadowOf(app.getPackageManager()).installPackage(store);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.qihoo.appstore";
		launcher.activityInfo.name = "com.qihoo.appstore.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.qihoo.appstore"), launcher);
		dialog.findViewById(R.id.more_books).performClick();
		Intent appStore = shadowOf(home).getNextStartedActivity();
		assertEquals("com.qihoo.appstore", appStore.getComponent().getPackageName());
		// The started intent must carry from_out_side_start_type with exactly this value; the
		// default of 0 would fail.
		assertEquals(10001, appStore.getIntExtra("from_out_side_start_type", 0));

		// A second back press builds a new dialog, so the latest dialog is fetched again.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowDialog.getLatestDialog();
		// The ok button opens a download page through ACTION_VIEW with an https URI.
		dialog.findViewById(R.id.xs8_news_dialog_ok).performClick();
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https", download.getData().getScheme());
		dialog.findViewById(R.id.xs8_news_dialog_cancel).performClick();
		// The cancel button ends the process, which Robolectric's ShadowProcess records for this
		// check.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
