/*
 * Robolectric tests for the news build's smaller screens. Each test builds a real activity with
 * setup(), clicks its views and checks the Intents it started, read from the shadow's queue of
 * started activities. setUp resets the shared TestHost before every test and keeps the application
 * context, which the tests use to seed the local book store and to build intents. Started intents
 * come off the queue in order, so each next() call takes exactly one and must follow the click
 * that started it.
 */
package cn.xs8.app.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.reader.content.IntentReadbookInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** the news build's smaller screens: main tab, book cover, web and text pages, forgotten password */
@RunWith(RobolectricTestRunner.class)
public class Xs8_News_PagesTest {
	/**
	 * Application context, refreshed in setUp; used for DataCenterHelper calls and for building
	 * the cover intent.
	 */
	private Context app;

	@Before
	public void setUp() throws Exception {
		// Runs before the context is read and before any activity is built, so every test starts
		// from the host's fresh state.
		TestHost.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Removes and returns the oldest started intent not yet taken, or null when the queue is
	 * empty; two clicks therefore need two calls.
	 */
	private static Intent next(Activity a) {
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void mainTabShowsTheShelfOpensBooksInTheReaderAndItsTabsOpenTheirScreens() {
		// Seeds one book so the shelf's first row is known; its string id "1001" reappears as the
		// int bid 1001 in the reader intent below.
		DataCenterHelper.addBookInner(app, "1001", "青云志", "林晓");
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ListView shelf = (ListView) main.findViewById(R.id.xs8_news_shelf_list);
		assertEquals("青云志", shelf.getAdapter().getItem(0));
		Shadows.shadowOf(shelf).performItemClick(0);
		Intent reader = next(main);
		// The reader is compared by class name as a string, because the test never refers to that
		// class directly.
		assertEquals("cn.xs8.app.reader.activity.BookReaderActivity", reader.getComponent().getClassName());
		assertEquals(1001, IntentReadbookInfo.getInfo(reader).getBid());
		View bar = main.findViewById(R.id.xs8_news_table);
		// Tabs are found by their tags; the shelf tab starts selected, and each of the other two
		// tags opens one screen when clicked.
		assertTrue(bar.findViewWithTag("65538").isSelected());
		bar.findViewWithTag("65541").performClick();
		assertEquals(Xs8_News_Home.class.getName(), next(main).getComponent().getClassName());
		bar.findViewWithTag("65537").performClick();
		assertEquals(Xs8_News_Userinfo.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void bookCoverShowsTheServersInfoAddsToTheShelfAndReads() throws Exception {
		// With the SplashActivity extra present, finishing the cover starts MainTabActivity, which
		// the last assertion of this test checks.
		Intent intent = new Intent(app, Xs8_News_Corver.class).putExtra("bid", "1002").putExtra("SplashActivity", "1");
		Xs8_News_Corver cover = Robolectric.buildActivity(Xs8_News_Corver.class, intent).setup().get();
		TextView title = (TextView) cover.findViewById(R.id.xs8_news_corver_title);
		// The title arrives from the server asynchronously, so the test polls until it is shown
		// before clicking anything.
		TestHost.waitFor(() -> "江南烟雨".equals(title.getText().toString()));
		cover.findViewById(R.id.xs8_news_corver_add).performClick();
		// Adding the book stores the server's title locally under the same string id.
		assertEquals("江南烟雨", DataCenterHelper.getBook(app, "1002").getTitle());
		cover.findViewById(R.id.xs8_news_corver_read).performClick();
		assertEquals(1002, IntentReadbookInfo.getInfo(next(cover)).getBid());
		// finish() alone produces the started intent; no back key or click is involved.
		cover.finish();
		assertEquals(MainTabActivity.class.getName(), next(cover).getComponent().getClassName());
	}

	@Test
	public void webPagesLoadTheirUrlAndTheTextPagesShow() {
		Intent intent = new Intent(app, Xs8_News_WebViewToOthre.class).putExtra("url", "http://127.0.0.1/wap/pay.html?client_auth=");
		Xs8_News_WebViewToOthre web = Robolectric.buildActivity(Xs8_News_WebViewToOthre.class, intent).setup().get();
		// The loaded URL must match the url extra exactly, including the empty client_auth value
		// at its end.
		assertEquals("http://127.0.0.1/wap/pay.html?client_auth=", Shadows.shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
		web.findViewById(R.id.nav_top_back).performClick();
		assertTrue(web.isFinishing());

		Xs8_News_GetTicket ticket = Robolectric.buildActivity(Xs8_News_GetTicket.class).setup().get();
		// This screen loads a bundled asset page rather than a server URL.
		assertEquals("file:///android_asset/about.html", Shadows.shadowOf((WebView) ticket.findViewById(R.id.webview)).getLastLoadedUrl());

		Xs8_News_Corver_Balloy_Explain explain = Robolectric.buildActivity(Xs8_News_Corver_Balloy_Explain.class).setup().get();
		assertTrue(((TextView) explain.findViewById(R.id.xs8_news_book_balloy_explain)).getText().toString().contains("月票"));
	}

	@Test
	public void forgottenPasswordSendsNothingAndSaysItFailed() {
		Xs8_News_Login_ForgetPW forget = Robolectric.buildActivity(Xs8_News_Login_ForgetPW.class).setup().get();
		((EditText) forget.findViewById(R.id.email)).setText("reader@example.com");
		// With an address entered, committing ends in the failure toast asserted next, and no
		// request result changes that in this test.
		forget.findViewById(R.id.btn_commit).performClick();
		assertEquals("找回失败!", ShadowToast.getTextOfLatestToast());
		forget.findViewById(R.id.xs8_news_nav_top_back).performClick();
		assertTrue(forget.isFinishing());
	}
}
