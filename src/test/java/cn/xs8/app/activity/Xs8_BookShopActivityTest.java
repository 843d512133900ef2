/*
 * Exercises the in-app book shop web screen: the URL it loads, what its JavaScript objects book
 * and user do when a page calls them, and how it treats foreign links and load errors. No page is
 * run. The tests take the objects registered on the WebView from its Robolectric shadow and call
 * their methods by reflection, either on the test thread through js or on a separate thread
 * through jsOnBridge. login goes through HttpInterfaceTask, and the tests wait for the user row to
 * appear before acting as a logged-in reader.
 */
package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import app.comment.R;

import cn.xs8.app.TestHost;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.GeneralUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Xs8_BookShopActivityTest {
	StandInServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = TestHost.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	/** the shop as Xs8_BaseActivity.intentToWeb starts it */
	Xs8_BookShopActivity shop(String url) {
		// The url extra is the only input. The last test builds the shop without it.
		Intent intent = new Intent(app, Xs8_BookShopActivity.class).putExtra("url", url);
		return Robolectric.buildActivity(Xs8_BookShopActivity.class, intent).setup().get();
	}

	/** what a page's link does: a call on one of the JavaScript objects */
	static void js(Xs8_BookShopActivity shop, String object, String method, Object... args) throws Exception {
		Object target = shadowOf((WebView) shop.findViewById(R.id.wv)).getJavascriptInterface(object);
		// Methods are found by name only, among the public ones getMethods returns, including
		// inherited ones. The arguments are passed as given, so 2001 and 2 arrive boxed as Integer
		// and reflection unboxes them for int parameters.
		for (Method m : target.getClass().getMethods())
			if (m.getName().equals(method)) {
				// setAccessible lets invoke reach a public method declared in a non-public class,
				// which getMethods can still return.
				m.setAccessible(true);
				m.invoke(target, args);
			}
	}

	/** the same call made as the web view makes it, on its bridge thread */
	static void jsOnBridge(Xs8_BookShopActivity shop, String object, String method, Object... args) throws Exception {
		// A one-element array carries an exception out of the lambda, since a Runnable cannot
		// throw checked exceptions and captured locals must be effectively final.
		Exception[] thrown = new Exception[1];
		Thread bridge = new Thread(() -> {
			try {
				js(shop, object, method, args);
			} catch (Exception e) {
				thrown[0] = e;
			}
		});
		bridge.start();
		// join waits for the call to end and makes the thread's write to thrown[0] visible here,
		// so the check below sees it.
		bridge.join();
		if (thrown[0] != null)
			throw thrown[0];
		// Work that the bridge-thread call posted to the main thread runs only when the main
		// looper is idled, so the dialogs, toasts and started activities checked afterwards exist
		// by then.
		ShadowLooper.idleMainLooper();
	}

	void login() throws Exception {
		new HttpInterfaceTask(app).execute(HttpInterface.TASK_USER_LOGING_STRING, "reader", "123456");
		// Login runs asynchronously. Waiting for the user info under the current uid keeps the
		// next steps from running as a guest.
		TestHost.waitFor(() -> DataCenterHelper.getUserInfo(app, GeneralUtil.getUid(app)) != null);
	}

	@Test
	public void loadsThePageWithTheUsersAuthAndReadsABook() throws Exception {
		login();
		Xs8_BookShopActivity shop = shop(AppConfig.getBookShopIndex());
		String auth = DataCenterHelper.getUserInfo(app, "1").getClient_auth();
		// The shop appends the logged-in user's client_auth to the URL it is given, so the loaded
		// URL is the index followed by the auth.
		assertEquals(AppConfig.getBookShopIndex() + auth, shadowOf((WebView) shop.findViewById(R.id.wv)).getLastLoadedUrl());

		// read with bid 2001 and chapter 2. The reader intent carries both, and by the time the
		// reader is started the book and its catalogue are on the device.
		js(shop, "book", "read", 2001, 2);
		TestHost.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
		Intent reader = shadowOf(shop).getNextStartedActivity();
		assertEquals("cn.xs8.app.reader.activity.BookReaderActivity", reader.getComponent().getClassName());
		assertEquals(2001, IntentReadbookInfo.getInfo(reader).getBid());
		assertEquals(2, IntentReadbookInfo.getInfo(reader).getTid());
		assertEquals("山海行记", DataCenterHelper.getBook(app, "2001").getTitle());
		assertTrue(new File(PathUtils.getBookCataloguePath("2001")).exists());
	}

	@Test
	public void addToShelfAsksForLoginThenKeepsTheBookOnServerAndDevice() throws Exception {
		Xs8_BookShopActivity shop = shop(AppConfig.getBookShopIndex());
		// As a guest, addfav starts the login screen directly, so the next started activity is
		// read without waiting.
		js(shop, "book", "addfav", 1002);
		Intent login = shadowOf(shop).getNextStartedActivity();
		assertEquals("cn.xs8.app.activity.news.Xs8_News_LoginActivity", login.getComponent().getClassName());

		login();
		js(shop, "book", "addfav", 1002);
		// After login, the same call stores the book with its title on the device and adds the bid
		// under user 1 in the server's favorites.
		TestHost.waitFor(() -> DataCenterHelper.getBook(app, "1002") != null && "江南烟雨".equals(DataCenterHelper.getBook(app, "1002").getTitle()));
		assertTrue(server.data.getJSONObject("favorites").getJSONArray("1").contains("1002"));
	}

	@Test
	public void downloadDialogHandsTheFreeBookToTheDownloadService() throws Exception {
		Xs8_BookShopActivity shop = shop(AppConfig.getBookShopIndex());
		js(shop, "book", "download", 1001);
		// Here download shows its dialog on the test thread. The free button starts
		// HttpDownloadService with the bid as a string and a type extra, then closes the dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_ben_download_free).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals("cn.xs8.app.network.HttpDownloadService", service.getComponent().getClassName());
		assertEquals("1001", service.getStringExtra("bid"));
		assertEquals(0xF10001, service.getIntExtra("type", 0));
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void callsOnTheBridgeThreadShowTheDownloadDialogAndAskForLogin() throws Exception {
		Xs8_BookShopActivity shop = shop(AppConfig.getBookShopIndex());
		// Each jsOnBridge call runs off the main thread. These asserts show that the dialog, the
		// toast and the login screen still appear once the main looper has run.
		jsOnBridge(shop, "book", "download", 1001);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		jsOnBridge(shop, "book", "addfav", 1002);
		assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
		assertEquals("cn.xs8.app.activity.news.Xs8_News_LoginActivity", shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
		jsOnBridge(shop, "user", "login");
		assertEquals("cn.xs8.app.activity.news.Xs8_News_LoginActivity", shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLinkToAnotherSiteOpensInTheBrowserNotInTheShop() {
		Xs8_BookShopActivity shop = shop(AppConfig.getBookShopIndex());
		WebView wv = shop.findViewById(R.id.wv);
		// shouldOverrideUrlLoading returns false for a URL on the app's host, so the WebView loads
		// it itself. For any other URL it returns true and hands the URL to an ACTION_VIEW intent.
		assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, AppConfig.getHost() + "wap/book.html?bid=1001"));
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://elsewhere.example/page.html"));
		Intent browser = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://elsewhere.example/page.html", browser.getDataString());
	}

	@Test
	public void userObjectOpensRewardAndComment() throws Exception {
		Xs8_BookShopActivity shop = shop(AppConfig.getBookShopIndex());
		// reward and comment take the bid as an int and the book name. The reward intent carries
		// the bid as a string extra.
		js(shop, "user", "reward", 1001, "青云志");
		Intent reward = shadowOf(shop).getNextStartedActivity();
		assertEquals("cn.xs8.app.activity.Xs8_RewardActivity", reward.getComponent().getClassName());
		assertEquals("1001", reward.getStringExtra("bid"));
		assertEquals("青云志", reward.getStringExtra("bookName"));
		js(shop, "user", "comment", 1001, "青云志");
		assertEquals("cn.xs8.app.activity.Xs8_CommentActivity", shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutUrlOpensTheShopIndexAndShowsTheErrorViewOnFailure() {
		Xs8_BookShopActivity shop = Robolectric.buildActivity(Xs8_BookShopActivity.class).setup().get();
		WebView wv = shop.findViewById(R.id.wv);
		assertEquals(AppConfig.getBookShopIndex(), shadowOf(wv).getLastLoadedUrl());
		// Reporting a load error swaps the WebView for the error view, which holds a joke view and
		// a button to the shelf tab screen.
		shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "no network", AppConfig.getBookShopIndex());
		assertEquals(View.VISIBLE, shop.findViewById(R.id._bookshop_error).getVisibility());
		assertEquals(View.GONE, wv.getVisibility());
		assertNotNull(shop.findViewById(R.id.bookshop_error_joke));
		shop.findViewById(R.id.bookshop_error_tobookshelf).performClick();
		assertEquals("cn.xs8.app.activity.news.MainTabActivity", shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}
}
