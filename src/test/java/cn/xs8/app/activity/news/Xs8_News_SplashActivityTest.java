/*
 * Robolectric tests for the news splash screen. On the first start of an app version it shows a
 * four-page guide; on later starts it shows either a cached ad with a countdown or a default
 * image, then moves on to MainTabActivity. The last entered version is kept through GeneralUtil,
 * and the ad settings are kept in the "config" shared preferences under newPic, newTime, jump,
 * newBid and newImageUrl, so tests seed those before building the activity. Timers run on the main
 * looper, which the tests advance with idle or idleFor, while network results are awaited with
 * TestHost.waitFor.
 */
package cn.xs8.app.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;
import cn.xs8.app.utils.AppConstant;
import cn.xs8.app.utils.GeneralUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Xs8_News_SplashActivityTest {
	/**
	 * Application context, used for preferences, the connectivity shadow and the permission
	 * shadow.
	 */
	private Context app;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Returns the class name of the next started intent, or null when none was started, so a test
	 * can also assert that nothing has happened yet.
	 */
	private static String next(Xs8_News_SplashActivity splash) {
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void firstRunOfAVersionShowsTheGuideWhoseLastPageEntersTheApp() throws Exception {
		// No saved version is set, so this start shows the guide.
		Xs8_News_SplashActivity splash = Robolectric.buildActivity(Xs8_News_SplashActivity.class).setup().get();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.xs8_news_guide_pager);
		assertEquals(4, pager.getAdapter().getCount());
		// The test jumps to the last of the four pages and drains the looper, so the page change
		// settles before the button is clicked.
		pager.setCurrentItem(3);
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		splash.findViewById(R.id.btn_goto_app).performClick();
		assertEquals(MainTabActivity.class.getName(), next(splash));
		assertTrue(splash.isFinishing());
		// Entering stores the current version as the latest entered one; later starts compare
		// against it and skip the guide.
		assertEquals(AppConstant.getVersion(app), GeneralUtil.getLatestEnter(app));
		// the ad was fetched for the next start
		TestHost.waitFor(() -> app.getSharedPreferences("config", 0).getString("newPic", "").endsWith("news/splash.png"));
	}

	@Test
	public void laterStartsShowTheCachedAdWhoseTapOpensItsBook() throws Exception {
		// Saving the current version as already entered makes this start skip the guide.
		GeneralUtil.saveLatestEnter(app, AppConstant.getVersion(app));
		Xs8_News_SplashActivity plain = Robolectric.buildActivity(Xs8_News_SplashActivity.class).setup().get();
		// The test waits until this start stores an ad picture in newPic; two seconds of looper
		// time then take it to the main screen.
		TestHost.waitFor(() -> !app.getSharedPreferences("config", 0).getString("newPic", "").isEmpty());
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertEquals(MainTabActivity.class.getName(), next(plain));

		// This second start finds newPic set, shows the countdown and turns the whole view into a
		// tap target that opens the cover of book "1001" and finishes.
		Xs8_News_SplashActivity splash = Robolectric.buildActivity(Xs8_News_SplashActivity.class).setup().get();
		View countdown = splash.findViewById(R.id.time_text);
		TestHost.waitFor(() -> countdown.getVisibility() == View.VISIBLE);
		splash.findViewById(R.id.activity_main).performClick();
		Intent cover = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(Xs8_News_Corver.class.getName(), cover.getComponent().getClassName());
		assertEquals("1001", cover.getStringExtra("bid"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theCountdownEndsInTheMainScreen() throws Exception {
		GeneralUtil.saveLatestEnter(app, AppConstant.getVersion(app));
		// Seeds the picture and a newTime of "2" directly, skipping the fetch; four seconds of
		// looper time are enough for the countdown to end in the main screen.
		app.getSharedPreferences("config", 0).edit().putString("newPic", TestHost.server.base() + "news/splash.png").putString("newTime", "2").commit();
		Xs8_News_SplashActivity splash = Robolectric.buildActivity(Xs8_News_SplashActivity.class).setup().get();
		TestHost.waitFor(() -> splash.findViewById(R.id.time_text).getVisibility() == View.VISIBLE);
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		assertEquals(MainTabActivity.class.getName(), next(splash));
	}

	@Test
	public void withoutNetworkTheDefaultSplashLeadsToTheMainScreen() throws Exception {
		GeneralUtil.saveLatestEnter(app, AppConstant.getVersion(app));
		// With no active network the default image is shown, and 1300 ms of looper time are enough
		// to reach the main screen.
		Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Xs8_News_SplashActivity splash = Robolectric.buildActivity(Xs8_News_SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.activity_main_image).getVisibility());
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(1300, TimeUnit.MILLISECONDS);
		assertEquals(MainTabActivity.class.getName(), next(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aRefusedPermissionOffersTheSettingsOrQuitting() {
		// Denying READ_PHONE_STATE makes the splash request it; Robolectric only records that
		// request, so the test answers it by calling onRequestPermissionsResult with the recorded
		// code.
		Shadows.shadowOf((android.app.Application) app).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
		Xs8_News_SplashActivity splash = Robolectric.buildActivity(Xs8_News_SplashActivity.class).setup().get();
		ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(splash).getLastRequestedPermission();
		assertEquals(android.Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
		splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("权限获取失败", Shadows.shadowOf(dialog).getTitle().toString());
		// The negative button leads to finishing, but only after the looper runs the queued work.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theAdsOtherTapTargetsArePayAndItsUrl() throws Exception {
		GeneralUtil.saveLatestEnter(app, AppConstant.getVersion(app));
		String pic = TestHost.server.base() + "news/splash.png";
		// A jump value of "pay" makes a tap on the ad open the pay screen instead of a book cover.
		app.getSharedPreferences("config", 0).edit().putString("newPic", pic).putString("jump", "pay").commit();
		ActivityController<Xs8_News_SplashActivity> payStart = Robolectric.buildActivity(Xs8_News_SplashActivity.class).setup();
		Xs8_News_SplashActivity pay = payStart.get();
		TestHost.waitFor(() -> pay.findViewById(R.id.time_text).getVisibility() == View.VISIBLE);
		pay.findViewById(R.id.activity_main).performClick();
		assertEquals(Xs8_News_UserInfo_Pay.class.getName(), next(pay));
		// the countdown waits while the pay screen is up, and runs again once the splash is back
		payStart.pause().stop();
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertNull(next(pay));
		// After restart and resume, the countdown runs again and another five seconds reach
		// MainTabActivity.
		payStart.restart().resume();
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertEquals(MainTabActivity.class.getName(), next(pay));

		// With jump and newBid cleared and only newImageUrl set, a tap opens that URL.
		app.getSharedPreferences("config", 0).edit().putString("jump", "").putString("newBid", "").putString("newImageUrl", "http://www.xs8.example/event").commit();
		Xs8_News_SplashActivity url = Robolectric.buildActivity(Xs8_News_SplashActivity.class).setup().get();
		TestHost.waitFor(() -> url.findViewById(R.id.time_text).getVisibility() == View.VISIBLE);
		url.findViewById(R.id.activity_main).performClick();
		// The URL intent is started first and MainTabActivity second, so the two queue reads must
		// keep this order.
		assertEquals("http://www.xs8.example/event", Shadows.shadowOf(url).getNextStartedActivity().getDataString());
		assertEquals(MainTabActivity.class.getName(), next(url));
		assertTrue(url.isFinishing());
	}
}
