/*
 * Tests the single-book main screen: the last-read slots, the recommend list and its floating
 * section nav, the buttons to shop and shelf, the daily punch, a pay provider sign-in handed on
 * from the splash, and the version check. Each test builds Xs8_MainActivity after TestHost.setUp
 * and reads what it did through its shadow. text returns a view's text, and next returns the next
 * started activity, consuming it. Where the screen calls the server, the tests wait on a visible
 * change and then check server.data.
 */
package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.TestHost;
import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpDownloadService;
import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.content.IntentAlipay;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.reader.util.PpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Xs8_MainActivityTest {
	StandInServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = TestHost.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	static String text(Xs8_MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	static Intent next(Xs8_MainActivity main) {
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void lastReadBookTakesTheFirstSlotAndInnerBooksTheOthers() {
		DataCenterHelper.addBookInner(app, "2001", "山海行记", "周远");
		Book book = DataCenterHelper.getBook(app, "2001");
		// A read chapter and a last-read time make this book count as read. It therefore takes the
		// first slot, and the two inner books move to the second and third.
		book.setmReadText("2");
		book.setmLastReadTime("86400000");
		DataCenterHelper.saveBook(app, book);

		Xs8_MainActivity main = Robolectric.buildActivity(Xs8_MainActivity.class).setup().get();
		assertEquals("山海行记", text(main, R.id.main_lastreader_item01_title));
		// Only checks that the time line is not the never-read text; its exact format is not
		// tested.
		assertFalse(text(main, R.id.main_lastreader_item01_lastreadertime).equals("尚未阅读"));
		assertEquals(AppConfig.INNER_BOOK_01_NAME, text(main, R.id.main_lastreader_item02_title));
		assertEquals(AppConfig.INNER_BOOK_02_NAME, text(main, R.id.main_lastreader_item03_title));

		main.findViewById(R.id.main_lastreader_item01_content).performClick();
		Intent reader = next(main);
		assertEquals("cn.xs8.app.reader.activity.BookReaderActivity", reader.getComponent().getClassName());
		assertEquals(2001, IntentReadbookInfo.getInfo(reader).getBid());
		assertEquals(2, IntentReadbookInfo.getInfo(reader).getTid());
		main.findViewById(R.id.main_lastreader_item02_content).performClick();
		reader = next(main);
		assertEquals(1001, IntentReadbookInfo.getInfo(reader).getBid());
		// The never-read inner book opens the reader with tid Integer.MAX_VALUE rather than a
		// chapter number.
		assertEquals(Integer.MAX_VALUE, IntentReadbookInfo.getInfo(reader).getTid());
		// the first tap also put away the first-use tip for good
		assertEquals(View.GONE, main.findViewById(R.id.main_tip_content).getVisibility());
		assertFalse(GlobeSet.getInstance(app).isMainFirstUse());
	}

	@Test
	public void recommendListNavAndButtonsOpenTheirScreens() {
		Xs8_MainActivity main = Robolectric.buildActivity(Xs8_MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.main_list);
		// There is one header row plus seven recommend rows, and position 2 is the second
		// recommend row. Its shop url ends with an empty client_auth because no user is logged in
		// in this test.
		assertEquals(1 + 7, list.getAdapter().getCount());
		shadowOf(list).performItemClick(2);
		Intent shop = next(main);
		assertEquals(Xs8_BookShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(AppConfig.getHost() + "wap/book.html?bid=2001&client_auth=", shop.getStringExtra("url"));

		main.findViewById(R.id.main_list_nav_bangdan_float).performClick();
		// The nav click's effect on the float view and the scroll is checked only after the main
		// looper has been idled.
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_list_nav_float_content).getVisibility());
		// the section's first row lies just under the floating nav
		int under = main.findViewById(R.id.main_list_nav_float_content).getHeight() - PpUtils.dip2px(main, 2);
		// List positions count from the header, so 1 + 3 is the first row of the bangdan section.
		// getChildAt indexes only the visible children, hence the subtraction of
		// getFirstVisiblePosition.
		assertEquals(under, list.getChildAt(1 + 3 - list.getFirstVisiblePosition()).getTop());
		main.findViewById(R.id.main_list_nav_tuijian).performClick();
		ShadowLooper.idleMainLooper();
		// The tuijian section starts at position 1, just after the header, and it lands at the
		// same offset under the nav.
		assertEquals(under, list.getChildAt(1 - list.getFirstVisiblePosition()).getTop());

		main.findViewById(R.id.main_btn_selfshop_toshop).performClick();
		assertEquals(AppConfig.getBookShopIndex(), next(main).getStringExtra("url"));
		main.findViewById(R.id.main_btn_selfshop_toself).performClick();
		assertEquals("cn.xs8.app.activity.news.MainTabActivity", next(main).getComponent().getClassName());
	}

	@Test
	public void punchIsCountedOnceADayThenOpensThePunchPage() throws Exception {
		Xs8_MainActivity main = Robolectric.buildActivity(Xs8_MainActivity.class).setup().get();
		TextView punch = main.findViewById(R.id.main_btn_qiandao);
		punch.performClick();
		// The first tap records the punch on the server and changes the button text. canPunch then
		// reports false, and the punches object holds exactly one entry.
		TestHost.waitFor(() -> punch.getText().toString().startsWith("已签到"));
		assertEquals("已签到1天，点此领取VIP书籍", punch.getText().toString());
		assertEquals("已签到1天，再接再厉!", ShadowToast.getTextOfLatestToast());
		assertFalse(GlobeSet.getInstance(app).canPunch());
		assertEquals(1, server.data.getJSONObject("punches").size());

		// Once the reader has punched, the same button opens the punch page in the shop instead of
		// punching again.
		punch.performClick();
		Intent page = next(main);
		assertEquals(AppConfig.getUrlPunch(), page.getStringExtra("url"));
		// the page's point purchase is asked for the points of the device that punched (key as the splash sets it)
		Constant.password = "xs8pdpd1".getBytes();
		// The page's pointpurchase call goes through the book object of a shop built from that
		// intent and starts HttpDownloadService. The service is then created and given its start
		// command by hand, since Robolectric does not run started services on its own.
		Xs8_BookShopActivityTest.js(Robolectric.buildActivity(Xs8_BookShopActivity.class, page).setup().get(), "book", "pointpurchase", 2001);
		Robolectric.buildService(HttpDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// The chapter 4 file of book 2001 appearing on disk shows that the purchase and the
		// download went through.
		TestHost.waitFor(() -> new File(PathUtils.getSingleChapterPath("2001", "4")).exists());
	}

	@Test
	public void payProviderSignInFromTheSplashIsCarriedToTheThirdPartyLogin() throws Exception {
		Intent extras = new Intent();
		// The pay provider code and user id are written as extras and passed through
		// ActivityM.toMain, so the main screen gets them in the intent the splash would start it
		// with.
		new IntentAlipay("code1", "2088001").writeToIntent(extras);
		Xs8_SplashActivity splash = Robolectric.buildActivity(Xs8_SplashActivity.class).get();
		ActivityM.toMain(splash, extras);
		Xs8_MainActivity main = Robolectric.buildActivity(Xs8_MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		// no account is bound to the id yet: register and bind, with the sign-in carried on
		TestHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent bind = next(main);
		assertEquals(Xs8_RegisterAtivity.class.getName(), bind.getComponent().getClassName());
		// The register intent carries the same pay provider user id, read back through
		// IntentAlipay.
		assertEquals("2088001", new IntentAlipay(bind).getAlipay_user_id());
	}

	@Test
	public void newerOptionalVersionShowsBannerAndACancelableDialog() throws Exception {
		Xs8_MainActivity main = Robolectric.buildActivity(Xs8_MainActivity.class).setup().get();
		View banner = main.findViewById(R.id.inner_has_new_version);
		// The version check runs asynchronously, and the banner becomes visible only when the
		// server reports a newer version.
		TestHost.waitFor(() -> banner.getVisibility() == View.VISIBLE);
		banner.performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// For an optional update the negative button is the cancel button, so the dialog can be
		// closed.
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void forcedVersionAsksAtOnceWithExitAndUpdateOpensTheLink() throws Exception {
		// Setting force to 1 in the server's version data makes the dialog appear at once, with an
		// exit button in place of cancel.
		server.data.getJSONObject("version").put("force", 1);
		Xs8_MainActivity main = Robolectric.buildActivity(Xs8_MainActivity.class).setup().get();
		TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The update button starts an intent whose data is the APK link under the host.
		assertEquals(AppConfig.getHost() + "apk/app-1.1.apk", next(main).getDataString());
	}
}
