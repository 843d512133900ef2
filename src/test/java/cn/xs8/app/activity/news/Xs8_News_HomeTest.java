/*
 * checks the store home screen and search results. The home lays out the server's areas. A tap on
 * an ad, a recommendation, a limited-time entry or a channel tag opens a book cover or a channel
 * search. Check-in asks a logged-out user to log in and otherwise opens the check-in screen. A
 * load without network shows a retry text that reloads on tap. find() searches the view tree, and
 * tap() clicks the first match and turns the intent it started into one string.
 */
package cn.xs8.app.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;
import cn.xs8.app.activity.news.ui.LoginDialog;
import cn.xs8.app.content.Ad;
import cn.xs8.app.content.Data_Rec;
import cn.xs8.app.content.Main;
import cn.xs8.app.utils.GeneralUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class Xs8_News_HomeTest {
	private Context app;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * pre-order and depth-first: a view is tested before its children, the first match in child
	 * order wins, and null means nothing matched.
	 */
	static View find(View v, Predicate<View> p) {
		if (p.test(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), p);
				if (f != null)
					return f;
			}
		return null;
	}

	private static String tap(Xs8_News_Home home, Predicate<View> p) {
		// getNextStartedActivity takes the click's intent off the queue, so each tap is checked
		// against its own intent.
		find(home.findViewById(R.id.xs8_news_content_content), p).performClick();
		Intent next = Shadows.shadowOf(home).getNextStartedActivity();
		// the class name is followed by bid and value with no separator, and a missing extra
		// prints as null; a book tap therefore reads Xs8_News_Corver:1002null and a channel tap
		// ends :null都市.
		return next.getComponent().getClassName() + ":" + next.getStringExtra("bid") + next.getStringExtra("value");
	}

	private Xs8_News_Home loaded() throws Exception {
		Xs8_News_Home home = Robolectric.buildActivity(Xs8_News_Home.class).setup().get();
		// the check-in button exists only once the content has loaded, so its presence marks the
		// end of loading.
		TestHost.waitFor(() -> home.findViewById(R.id.inner_qiandao) != null);
		return home;
	}

	@Test
	public void storeHomeShowsTheServersAreasAndTheirTapsOpenBooksAndChannels() throws Exception {
		Xs8_News_Home home = loaded();
		String cover = Xs8_News_Corver.class.getName();
		// each tap target is found by the data item stored as its tag: the ad leads to book 1002,
		// recommendation 1003 to itself, and the limit entry to 2001.
		assertEquals(cover + ":1002null", tap(home, v -> v.getTag() instanceof Ad));
		assertEquals(cover + ":1003null", tap(home, v -> v.getTag() instanceof Data_Rec && ((Data_Rec) v.getTag()).bid.equals("1003")));
		assertEquals(cover + ":2001null", tap(home, v -> v.getTag() instanceof Main.Limit));
		assertEquals(Xs8_News_Search_Result.class.getName() + ":null都市", tap(home, v -> "都市".equals(v.getTag())));
		assertTrue(find(home.findViewById(R.id.xs8_news_content_content), v -> v instanceof TextView && ((TextView) v).getText().toString().contains("主编力荐")) != null);
		assertTrue(home.findViewById(R.id.xs8_news_table).findViewWithTag("65541").isSelected());
	}

	@Test
	public void checkInAsksALoggedOutUserToLogInElseOpensCheckIn() throws Exception {
		Xs8_News_Home home = loaded();
		home.findViewById(R.id.inner_qiandao).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
		// saving uid 1 is enough for the second tap to count as logged in.
		GeneralUtil.saveUid(app, "1");
		home.findViewById(R.id.inner_qiandao).performClick();
		// the check-in screen is built from the intent the home started, so it gets the same
		// extras.
		Xs8_News_CheckIn checkIn = Robolectric.buildActivity(Xs8_News_CheckIn.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
		TestHost.waitFor(() -> ((TextView) checkIn.findViewById(R.id.xs8_news_checkin_text)).getText().toString().startsWith("签到成功"));
		// a fresh home reloads, and its button must now show the checked-in text.
		Xs8_News_Home again = loaded();
		assertEquals("已签", ((TextView) again.findViewById(R.id.inner_qiandao)).getText().toString());
	}

	@Test
	public void aFailedLoadIsToldAndATapRetries() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// with no active network the first load fails during setup, so the failure text can be
		// read without waiting.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		Xs8_News_Home home = Robolectric.buildActivity(Xs8_News_Home.class).setup().get();
		View loading = home.mLoadingView;
		assertEquals("加载失败，点击重新加载", ((TextView) loading.findViewById(R.id.xs8_news_loading_text)).getText().toString());
		// the network is restored before the tap so the retry can succeed.
		Shadows.shadowOf(cm).setActiveNetworkInfo(online);
		loading.performClick();
		TestHost.waitFor(() -> home.findViewById(R.id.inner_qiandao) != null);
	}

	@Test
	public void searchResultsListTheBooksFound() throws Exception {
		// a search with mold 0 and value 玄幻 is expected to find two books, the first of which is
		// 1001.
		Intent intent = new Intent(app, Xs8_News_Search_Result.class).putExtra("mold", 0).putExtra("value", "玄幻");
		Xs8_News_Search_Result result = Robolectric.buildActivity(Xs8_News_Search_Result.class, intent).setup().get();
		ListView list = (ListView) result.findViewById(R.id.xs8_news_search_result_list);
		TestHost.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		Shadows.shadowOf(list).performItemClick(0);
		assertEquals("1001", Shadows.shadowOf(result).getNextStartedActivity().getStringExtra("bid"));
	}
}
