/*
 * Covers the more screen: the extra tile built from the file the pop task writes, the update-check
 * dialog, the about, feedback and help entries, and the web view screen reached through
 * ActivityM.toOtherWebView. In the tile test the pop task runs, and the test waits for its file
 * before the screen is built. The row count and the tile's position depend on that order.
 */
package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.TestHost;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Xs8_MoreActivityTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void showsTheTileThatThePopTaskWroteAndOpensItsLink() throws Exception {
		// HttpInterfaceTask with TASK_SYS_POP_STRING fetches the pop data, and the test waits
		// until the file at AppConfig.getPopFile() exists.
		new HttpInterfaceTask(app).execute(HttpInterface.TASK_SYS_POP_STRING);
		TestHost.waitFor(() -> new File(AppConfig.getPopFile()).exists());
		Xs8_MoreActivity more = Robolectric.buildActivity(Xs8_MoreActivity.class).setup().get();
		ViewGroup content = more.findViewById(R.id.more_content);
		// Six fixed children plus one tile from the pop file, which sits after them at index 6.
		assertEquals(6 + 1, content.getChildCount());
		ViewGroup row = (ViewGroup) content.getChildAt(6);
		assertEquals("新书上架，快来看看", ((TextView) row.findViewById(R.id.more_item01_txt)).getText().toString());
		// The tile's link is the shop index, so tapping it starts the shop with that url.
		row.findViewById(R.id.more_item01).performClick();
		Intent shop = shadowOf(more).getNextStartedActivity();
		assertEquals(Xs8_BookShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(AppConfig.getBookShopIndex(), shop.getStringExtra("url"));
	}

	@Test
	public void updateCheckOffersTheNewerVersion() throws Exception {
		Xs8_MoreActivity more = Robolectric.buildActivity(Xs8_MoreActivity.class).setup().get();
		more.findViewById(R.id.page_more_updata).performClick();
		TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The check asks the server and shows its dialog afterwards, hence the wait for a dialog
		// before reading the message.
		assertEquals("xs8有新的更新，是否更新？", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void menuOpensAboutFeedbackAndHelp() {
		Xs8_MoreActivity more = Robolectric.buildActivity(Xs8_MoreActivity.class).setup().get();
		more.findViewById(R.id.page_more_about).performClick();
		Intent about = shadowOf(more).getNextStartedActivity();
		// The about intent is started here to confirm that the screen it opens sets its nav title.
		Xs8_AboutActivity page = Robolectric.buildActivity(Xs8_AboutActivity.class, about).setup().get();
		assertEquals("关于", ((TextView) page.findViewById(R.id.nav_title)).getText().toString());
		more.findViewById(R.id.page_more_jianyi).performClick();
		assertEquals(Xs8_FeedbackActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.page_more_help).performClick();
		// Help opens a web screen whose url has an empty client_auth appended, because no one is
		// logged in here.
		assertEquals(AppConfig.getHost() + "wap/help.html?client_auth=", shadowOf(more).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void webViewLoadsTheUrlAndTakesThePageTitle() {
		Xs8_MoreActivity more = Robolectric.buildActivity(Xs8_MoreActivity.class).setup().get();
		ActivityM.toOtherWebView(more, AppConfig.getUserRecharge());
		Intent intent = shadowOf(more).getNextStartedActivity();
		Xs8_WebViewActivity web = Robolectric.buildActivity(Xs8_WebViewActivity.class, intent).setup().get();
		android.webkit.WebView wv = web.findViewById(R.id.wv);
		assertEquals(AppConfig.getUserRecharge(), shadowOf(wv).getLastLoadedUrl());
		// A title the page reports through the chrome client replaces the nav title.
		shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "充值记录");
		assertEquals("充值记录", ((TextView) web.findViewById(R.id.nav_title)).getText().toString());
	}
}
