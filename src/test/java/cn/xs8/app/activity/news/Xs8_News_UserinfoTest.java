/*
 * Robolectric tests for the member screen and three list screens. loggedIn stores a local user for
 * uid 1, saves that uid and waits for three asynchronous loads (balance, ticket count and promo
 * rows) before any test touches the screen, so assertions never race the network. Without a saved
 * uid the screen sends the user to login at once. The other tests cover each row's target screen,
 * the auto-renew toggle, avatar upload through gallery and crop, logout, and the lists.
 */
package cn.xs8.app.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;
import cn.xs8.app.activity.news.ui.HeadImageDialog;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.utils.GeneralUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Xs8_News_UserinfoTest {
	/**
	 * The server from TestHost.setUp; tests reroute its paths and read the avatars it stored.
	 */
	private StandInServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = TestHost.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Stores the user and the uid before building, then returns only after the balance, ticket
	 * count and promo rows have all appeared.
	 */
	private Xs8_News_Userinfo loggedIn() throws Exception {
		User user = new User();
		user.setUid(1);
		user.setUsername("reader");
		DataCenterHelper.addUser(app, user);
		GeneralUtil.saveUid(app, "1");
		Xs8_News_Userinfo info = Robolectric.buildActivity(Xs8_News_Userinfo.class).setup().get();
		TestHost.waitFor(() -> info.findViewById(R.id.xs8_news_user_cobie).getVisibility() == View.VISIBLE);
		TestHost.waitFor(() -> info.findViewById(R.id.ticketnum).getVisibility() == View.VISIBLE);
		TestHost.waitFor(() -> ((LinearLayout) info.findViewById(R.id.user_info_spread)).getChildCount() > 0);
		return info;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the view and takes one started intent; each call consumes one, so rows are checked
	 * one after another.
	 */
	private static String opens(Xs8_News_Userinfo info, int id) {
		info.findViewById(id).performClick();
		return Shadows.shadowOf(info).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void loggedOutGoesToTheLoginScreen() {
		// No uid is saved, so the screen starts login and finishes itself.
		Xs8_News_Userinfo info = Robolectric.buildActivity(Xs8_News_Userinfo.class).setup().get();
		assertEquals(Xs8_News_LoginActivity.class.getName(), Shadows.shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertTrue(info.isFinishing());
	}

	@Test
	public void showsTheMembersBalanceVipTicketsAndPromosAndItsRowsOpenTheirScreens() throws Exception {
		Xs8_News_Userinfo info = loggedIn();
		assertEquals("reader", text(info, R.id.xs8_news_user_username));
		// The trailing space is part of the displayed text, and the assertion requires it.
		assertEquals("余额 : 100 ", text(info, R.id.xs8_news_user_cobie));
		assertEquals(View.VISIBLE, info.findViewById(R.id.xs8_news_userinfo_vip_status).getVisibility());
		// The ticket count is shown inside parentheses with its unit.
		assertEquals("(2票)", text(info, R.id.ticketnum));
		assertEquals("书友圈", text(info, R.id.layout_spread_name));

		assertEquals(Xs8_News_UserInfo_Cost_Log.class.getName(), opens(info, R.id.xs8_news_user_xiaofei));
		assertEquals(Xs8_News_UserInfo_BindMobile.class.getName(), opens(info, R.id.xs8_news_user_binder_phone));
		assertEquals(Xs8_News_UserInfo_ChangePW.class.getName(), opens(info, R.id.xs8_news_user_changepass));
		assertEquals(Xs8_News_UserInfo_Pay.class.getName(), opens(info, R.id.xs8_news_user_lijicongzhi));
		// These two targets lie outside this package and are compared as class-name strings.
		assertEquals("cn.xs8.app.activity.Xs8_MoreActivity", opens(info, R.id.xs8_news_user_more));
		assertEquals("cn.xs8.app.activity.Xs8_FeedbackActivity", opens(info, R.id.xs8_news_user_feedback));
		assertEquals(Xs8_News_UserInfo_MyConcernFridens.class.getName(), opens(info, R.id.xs8_news_user_mycare));
	}

	@Test
	public void aPromoListThatTheServerFailsLeavesTheRowHidden() throws Exception {
		// A one-element array lets the lambda set a flag, because lambdas can only capture
		// effectively final locals.
		boolean[] served = { false };
		server.route("/spread/list.json", ex -> {
			// The promo list answers with status 500 and an empty body.
			StandInServer.send(ex, 500, "text/plain", new byte[0]);
			served[0] = true;
		});
		// Only the uid is saved here; no local user record is added.
		GeneralUtil.saveUid(app, "1");
		Xs8_News_Userinfo info = Robolectric.buildActivity(Xs8_News_Userinfo.class).setup().get();
		// the reply is handled on the thread named after its call
		TestHost.waitFor(() -> served[0] && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().contains("spread/list.json")));
		// After the failed load, the promo row is still GONE.
		assertEquals(View.GONE, info.findViewById(R.id.user_info_spread).getVisibility());
	}

	@Test
	public void autoRenewToggleIsKept() throws Exception {
		Xs8_News_Userinfo info = loggedIn();
		((ToggleButton) info.findViewById(R.id.xs8_news_userinfo_preloadview_btn)).setChecked(true);
		assertTrue(GeneralUtil.getPreload(app));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
		Xs8_News_Userinfo info = loggedIn();
		// This view opens a HeadImageDialog; its positive button picks the gallery.
		info.findViewById(R.id.inner_xs8_news_more_softupdata).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof HeadImageDialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is drained so the click's queued work runs before the gallery request is
		// read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity shadow = Shadows.shadowOf(info);
		Intent gallery = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// A content URI from the gallery leads to a crop request for that image.
		shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", "none")); // no bitmap: nothing to upload
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		// The upload is asynchronous; the server stores the avatar under the uid "1".
		TestHost.waitFor(() -> server.data.getJSONObject("avatars").containsKey("1"));
	}

	@Test
	public void logoutClearsTheUserAndGoesToLogin() throws Exception {
		Xs8_News_Userinfo info = loggedIn();
		info.findViewById(R.id.xs8_news_user_quit).performClick();
		// The quit row asks for confirmation first; only the positive button clears the uid and
		// opens login.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertNull(GeneralUtil.getUid(app));
		assertEquals(Xs8_News_LoginActivity.class.getName(), Shadows.shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void memberListsShowTheServersRowsAndTheDevicesBooks() throws Exception {
		GeneralUtil.saveUid(app, "1");
		// Only the uid is needed for the server-backed authors list, which has an adapter once its
		// rows arrive.
		Xs8_News_UserInfo_MyConcernFridens authors = Robolectric.buildActivity(Xs8_News_UserInfo_MyConcernFridens.class).setup().get();
		ListView list = (ListView) authors.findViewById(R.id.xs8_news_userinfo_list);
		TestHost.waitFor(() -> list.getAdapter() != null);
		assertEquals("陈默", list.getAdapter().getItem(0));
		Xs8_News_UserInfo_Reward_Log rewards = Robolectric.buildActivity(Xs8_News_UserInfo_Reward_Log.class).setup().get();
		// An empty reward log shows the empty-list text rather than rows.
		TestHost.waitFor(() -> "暂无记录".equals(text(rewards, R.id.xs8_news_userinfo_list_empty)));
		DataCenterHelper.addBookInner(app, "1002", "江南烟雨", "苏白");
		Xs8_News_More_Download_Manager downloads = Robolectric.buildActivity(Xs8_News_More_Download_Manager.class).setup().get();
		android.widget.Adapter books = ((ListView) downloads.findViewById(R.id.xs8_news_userinfo_list)).getAdapter();
		// The download manager lists every locally stored book, so its count equals getAllBook,
		// and the book just added is among them.
		assertEquals(DataCenterHelper.getAllBook(app).size(), books.getCount());
		assertTrue(java.util.stream.IntStream.range(0, books.getCount()).anyMatch(i -> "江南烟雨".equals(books.getItem(i))));
	}
}
