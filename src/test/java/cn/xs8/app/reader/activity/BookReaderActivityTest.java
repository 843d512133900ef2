/*
 * Drives BookReaderActivity end to end under Robolectric with native graphics. It reads inner
 * books copied from the assets and book 2001 served by TestHost.server. Helpers open the reader
 * and wait for its page view to be laid out, send taps, drags and key presses, and read the shown
 * offset only once a turn has settled, so each assertion sees a still page. The tests cover page
 * turning, resuming a saved place, relayout, fetches and retries, VIP purchase and refusal, the
 * menu and catalogue, the last-page bar, and whole-book download.
 */
package cn.xs8.app.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;
import cn.xs8.app.activity.news.BookRecommendActivity;
import cn.xs8.app.activity.news.Xs8_News_LoginActivity;
import cn.xs8.app.activity.news.Xs8_News_UserInfo_Pay;
import cn.xs8.app.activity.news.ui.Xs8_News_ShowMessage_Dialog;
import cn.xs8.app.content.Book;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpDownloadService;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.setting.Setting;
import cn.xs8.app.reader.ui.BookPageView;
import cn.xs8.app.reader.ui.MyExpandListChapter;
import cn.xs8.app.reader.ui.graphics.ReaderLayout;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.reader.wrap.AssertFileReader;
import cn.xs8.app.utils.GeneralUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookReaderActivityTest {
	Context app;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		app = RuntimeEnvironment.getApplication();
		// the process-wide singletons start anew with each test's application
		Class<?> db = Class.forName("cn.xs8.app.dao.DataCenter$DbHelper");
		// The helper is closed before its static field is nulled, so no open database carries over
		// from the previous application. The fields are reached by the names "instance" and
		// "setting", which must match those classes.
		SQLiteOpenHelper last = ReflectionHelpers.getStaticField(db, "instance");
		if (last != null)
			last.close();
		ReflectionHelpers.setStaticField(db, "instance", null);
		ReflectionHelpers.setStaticField(Setting.class, "setting", null);
	}

	/** an inner book as the splash lays it down: its row and its files from the assets */
	void innerBook(String bid) throws Exception {
		DataCenterHelper.addBookInner(app, bid, "青云志", "林晓");
		// Every file under the assets folder inner_book/<bid> is read through AssertFileReader and
		// written as UTF-8 under the book's chapter path.
		for (String name : app.getAssets().list("inner_book/" + bid))
			cn.xs8.app.reader.util.FileUtils.write(PathUtils.getChapterPath(bid), PathUtils.getChapterPath(bid) + name,
					new AssertFileReader(app.getAssets().open("inner_book/" + bid + "/" + name)).string.getBytes("UTF-8"));
	}

	ActivityController<BookReaderActivity> open(int bid, int tid) throws Exception {
		Intent i = new Intent(app, BookReaderActivity.class);
		new IntentReadbookInfo(bid, tid).writeToIntent(i);
		// setup runs the activity through create, start, resume and visible. The page view is
		// usable only once it has a width, hence the wait.
		ActivityController<BookReaderActivity> c = Robolectric.buildActivity(BookReaderActivity.class, i).setup();
		BookReaderActivity a = c.get();
		TestHost.waitFor(() -> a.mReaderPageView != null && a.mReaderPageView.getWidth() > 0);
		return c;
	}

	static void tap(View v, float x, float y) {
		// Down and up share the same position and down time and are 50 ms apart, with no move
		// dispatched between them.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** the offset in the chapter of the page shown, once a turn has ended */
	static int at(BookReaderActivity a) throws Exception {
		View root = a.getWindow().getDecorView();
		// On each poll the window is drawn into an RGB_565 bitmap of its size, so the page view
		// renders frames while a turn runs. Polling ends once isMoveing reports false.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.RGB_565));
		TestHost.waitFor(() -> {
			root.draw(canvas);
			return !a.mReaderPageView.isMoveing();
		});
		return a.mReaderPageView.getCurrentPosition();
	}

	@Test
	public void opensInnerBookAtChapterAndTurnsPages() throws Exception {
		innerBook("1001");
		BookReaderActivity a = open(1001, 2).get();
		assertEquals(2, a.mReaderPageView.getCurrentChapter().getChapter_id());
		assertEquals(0, at(a));
		View root = a.getWindow().getDecorView();
		int w = a.mReaderPageView.getWidth(), h = a.mReaderPageView.getHeight();
		// the first touch only takes the help away
		assertEquals(View.VISIBLE, a.findViewById(R.id.inner_help_to_reader).getVisibility());
		// Taps near the right edge turn forward and taps near the left edge turn back. This first
		// tap only hides the help, so the offset stays 0.
		tap(root, w - 10, h / 2f);
		assertEquals(View.GONE, a.findViewById(R.id.inner_help_to_reader).getVisibility());
		assertEquals(0, at(a));
		tap(root, w - 10, h / 2f);
		int second = at(a);
		// Offsets are a page's start plus one, so the first page reads 0 or 1 and the second page
		// reads more than 1.
		assertTrue(second > 1);
		tap(root, 10, h / 2f);
		assertTrue(at(a) <= 1);
		// Volume down turns forward like a right-edge tap, back to the second page.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(second, at(a));
		// a slow short drag springs back, a quick one turns the page
		drag(root, w / 2f, w / 2f + 40, 2000);
		assertEquals(second, at(a));
		// A drag of 60 px to the right in 50 ms turns back to the first page.
		drag(root, w / 2f, w / 2f + 60, 50);
		assertTrue(at(a) <= 1);
		// before the first page comes the chapter before
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// at waits for the turn into chapter 1 to end before the chapter is read.
		at(a);
		assertEquals(1, a.mReaderPageView.getCurrentChapter().getChapter_id());
	}

	/** a horizontal drag across the middle of the screen taking the given time */
	static void drag(View v, float fromX, float toX, long millis) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// Ten moves split the distance and the time evenly, so 60 px over 50 ms moves 6 px every 5
		// ms.
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void resumesAtTheSavedChapterAndOffset() throws Exception {
		innerBook("1001");
		ActivityController<BookReaderActivity> c = open(1001, 2);
		BookReaderActivity a = c.get();
		View root = a.getWindow().getDecorView();
		// The tap at the top left corner only takes the help away, as the first touch does.
		tap(root, 10, 10);
		tap(root, a.mReaderPageView.getWidth() - 10, a.mReaderPageView.getHeight() / 2f);
		int second = at(a);
		// back leaves the reader and keeps the place
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
		// mReadText holds the chapter id as text, which is "2" here.
		assertEquals("2", DataCenterHelper.getBook(app, "1001").getmReadText());

		// With Integer.MAX_VALUE as the chapter id, the test expects the saved chapter 2 and the
		// saved offset.
		ActivityController<BookReaderActivity> c2 = open(1001, Integer.MAX_VALUE);
		BookReaderActivity b = c2.get();
		assertEquals(2, b.mReaderPageView.getCurrentChapter().getChapter_id());
		assertEquals(second, at(b));
		// left without a turn, the place is kept as it was
		c2.pause();
		assertEquals(String.valueOf(second), DataCenterHelper.getBook(app, "1001").getmLastRead());
	}

	@Test
	public void pagingBackFromTheSavedPlaceReachesTheLastPageOfTheChapterBefore() throws Exception {
		innerBook("1001");
		ActivityController<BookReaderActivity> c = open(1001, 2);
		BookReaderActivity a = c.get();
		tap(a.getWindow().getDecorView(), 10, 10);
		tap(a.getWindow().getDecorView(), a.mReaderPageView.getWidth() - 10, a.mReaderPageView.getHeight() / 2f);
		at(a);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		c.pause().stop().destroy();

		BookReaderActivity b = open(1001, Integer.MAX_VALUE).get();
		// The first volume-up goes from the second page of chapter 2 to its first page. The second
		// volume-up crosses into chapter 1.
		for (int i = 0; i < 2; i++) {
			b.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			at(b);
		}
		assertEquals(1, b.mReaderPageView.getCurrentChapter().getChapter_id());
		// currentLayout is private and is read by that name. More than one page is required so
		// that the last page is not also the first.
		ReaderLayout layout = ReflectionHelpers.getField(b.mReaderPageView, "currentLayout");
		assertTrue(layout.getPageCount() > 1);
		assertTrue(layout.isLastPage());
	}

	@Test
	public void aPageResizedInOneDimensionIsLaidOutForItsNewSize() throws Exception {
		innerBook("1001");
		BookReaderActivity a = open(1001, 1).get();
		BookPageView v = a.mReaderPageView;
		tap(a.getWindow().getDecorView(), 10, 10);
		tap(a.getWindow().getDecorView(), v.getWidth() - 10, v.getHeight() / 2f);
		int second = at(a), h = v.getHeight() / 2;
		// Only the height changes, to half. The page bitmap must take the new height while the
		// offset stays on the same page start.
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		assertEquals(h, ((Bitmap) ReflectionHelpers.getField(v, "mCurrentPage")).getHeight());
		assertEquals(second, v.getCurrentPosition());
	}

	@Test
	public void opensTheFirstChapterWhenTheSavedOneIsEmpty() throws Exception {
		innerBook("1001");
		Book book = DataCenterHelper.getBook(app, "1001");
		// An empty saved chapter and an empty offset, with Integer.MAX_VALUE as the chapter, must
		// open chapter 1 at offset 0.
		book.setmReadText("");
		book.setmLastRead("");
		DataCenterHelper.saveBook(app, book);
		BookReaderActivity a = open(1001, Integer.MAX_VALUE).get();
		assertEquals(1, a.mReaderPageView.getCurrentChapter().getChapter_id());
		assertEquals(0, at(a));
	}

	/** a field of a chapter as the stand-in server holds it */
	static String serverChapter(String bid, int tid, String field) {
		// Scans the server's books for the bid, then that book's chapters for the id. It returns
		// null if either is missing.
		for (Object b : TestHost.server.data.getJSONArray("books"))
			if (bid.equals(((JSONObject) b).getString("bid")))
				for (Object o : ((JSONObject) b).getJSONArray("chapters"))
					if (((JSONObject) o).getIntValue("chapter_id") == tid)
						return ((JSONObject) o).getString(field);
		return null;
	}

	@Test
	public void fetchesAFreeChapterAndItsCatalogueFromTheServerOnRetry() throws Exception {
		DataCenterHelper.addBookInner(app, "2001", "山海行记", "");
		Intent i = new Intent(app, BookReaderActivity.class);
		new IntentReadbookInfo(2001, Integer.MAX_VALUE).writeToIntent(i);
		// The activity is built here rather than through open, because open waits for a laid-out
		// page view and none appears until the catalogue is there.
		BookReaderActivity a = Robolectric.buildActivity(BookReaderActivity.class, i).setup().get();
		// no catalogue on disk: the failure view, whose retry fetches it
		a.findViewById(R.id.reader_init_faied_updata).performClick();
		TestHost.waitFor(() -> a.mReaderPageView != null && a.mReaderPageView.getWidth() > 0);
		assertEquals(1, a.mReaderPageView.getCurrentChapter().getChapter_id());
		assertEquals(serverChapter("2001", 1, "chapter_content"), a.mReaderPageView.getCurrentChapter().getChapter_content());
		assertTrue(new File(PathUtils.getSingleChapterPath("2001", "1")).exists());
		// the next chapter is fetched ahead
		TestHost.waitFor(() -> new File(PathUtils.getSingleChapterPath("2001", "2")).exists());

		// after a login the chapter shown is fetched again and shown from its start
		tap(a.getWindow().getDecorView(), 10, 10);
		tap(a.getWindow().getDecorView(), a.mReaderPageView.getWidth() - 10, a.mReaderPageView.getHeight() / 2f);
		// The offset is first taken past 1, so the later return to 0 shows the chapter was reset.
		assertTrue(at(a) > 1);
		app.sendBroadcast(new Intent(AppConfig.BROADCAST_LOGIN_ID));
		TestHost.waitFor(() -> a.mReaderPageView.getCurrentPosition() == 0);
	}

	@Test
	public void aChapterThatFailsToLoadIsRetriedFromTheDialog() throws Exception {
		serverBook();
		// The regex keeps the digits between the last colon and the trailing slash of the base
		// URL. This lets the server be restarted on the same port as before.
		int port = Integer.parseInt(TestHost.server.base().replaceAll(".*:(\\d+)/", "$1"));
		TestHost.server.stop();
		Intent i = new Intent(app, BookReaderActivity.class);
		new IntentReadbookInfo(2001, 1).writeToIntent(i);
		BookReaderActivity a = Robolectric.buildActivity(BookReaderActivity.class, i).setup().get();
		// With the server stopped, the chapter load fails and a Xs8_News_ShowMessage_Dialog
		// appears. Its OK button retries after the restart.
		TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Xs8_News_ShowMessage_Dialog);
		Dialog retry = ShadowDialog.getLatestDialog();
		TestHost.server = StandInServer.start(port);
		retry.findViewById(R.id.xs8_news_dialog_ok).performClick();
		TestHost.waitFor(() -> a.mReaderPageView != null);
		assertEquals(serverChapter("2001", 1, "chapter_content"), a.mReaderPageView.getCurrentChapter().getChapter_content());
	}

	/** book 2001 of the server, with its catalogue fetched as the shop does before it opens the reader */
	void serverBook() throws Exception {
		// execSync returns its bean on the test thread, so the catalogue of 2001 is stored before
		// any reader opens.
		Constant.password = "xs8pdpd1".getBytes();
		DataCenterHelper.addBookInner(app, "2001", "山海行记", "");
		assertFalse(HttpInterfaceTask.execSync(HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING, "2001").isErr());
	}

	void login() {
		// Logs in synchronously. The tests that buy, vote, comment, reward or download call this
		// first.
		assertFalse(HttpInterfaceTask.execSync(HttpInterface.TASK_USER_LOGING_STRING, "reader", "123456").isErr());
	}

	/**
	 * Returns the first user in the server data. Its coin field is the balance that purchases and
	 * rewards are checked against.
	 */
	static JSONObject serverUser() {
		return TestHost.server.data.getJSONArray("users").getJSONObject(0);
	}

	/** a tap on the button of the login or VIP page */
	static void tapButton(BookReaderActivity a) {
		// The tap goes to the page view itself, not to the window, at the button coordinates the
		// current layout reports.
		ReaderLayout layout = ReflectionHelpers.getField(a.mReaderPageView, "currentLayout");
		tap(a.mReaderPageView, layout.getButtonX(), layout.getButtonY());
	}

	@Test
	@Config(qualifiers = "xxhdpi") // the VIP page's hit boxes are fixed pixels, sized for a phone of this density
	public void aVipChapterAsksForLoginThenIsBoughtSavedEncryptedAndShown() throws Exception {
		serverBook();
		ActivityController<BookReaderActivity> c = open(2001, 3);
		BookReaderActivity a = c.get();
		// Without a login, the VIP chapter shows its login page, and that page's button starts the
		// login activity.
		TestHost.waitFor(() -> a.mReaderPageView.getCurrentChapter().isSubVip());
		tapButton(a);
		assertEquals(Xs8_News_LoginActivity.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
		c.pause().stop().destroy();

		login();
		BookReaderActivity b = open(2001, 3).get();
		TestHost.waitFor(() -> b.mReaderPageView.getCurrentChapter().getC_coin() == 5 && b.mReaderPageView.getWidth() > 0);
		at(b);
		// without the box "buy the next chapters", only this chapter is bought
		ReaderLayout layout = ReflectionHelpers.getField(b.mReaderPageView, "currentLayout");
		// The checkbox tap turns the VIP preload setting off, which getVipPreload then confirms.
		tap(b.mReaderPageView, layout.getCheckBoxX(), layout.getCheckBoxY());
		assertFalse(GeneralUtil.getVipPreload(app));
		tapButton(b);
		TestHost.waitFor(() -> !b.mReaderPageView.getCurrentChapter().isSubVip());
		assertEquals(serverChapter("2001", 3, "chapter_content"), b.mReaderPageView.getCurrentChapter().getChapter_content());
		// The server balance must read 95 after this single purchase.
		assertEquals(95, serverUser().getIntValue("coin"));
		byte[] file = java.nio.file.Files.readAllBytes(new File(PathUtils.getSingleChapterPath("2001", "3")).toPath());
		// A first byte other than '{' shows that the saved file is not plain JSON text.
		assertNotEquals('{', file[0]);
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void theSubscribeButtonBuysTheChapterShownAfterAJumpMadeOffline() throws Exception {
		serverBook();
		login();
		BookReaderActivity a = open(2001, 3).get();
		TestHost.waitFor(() -> a.mReaderPageView.getCurrentChapter().getC_coin() == 5 && a.mReaderPageView.getWidth() > 0);
		at(a);
		// offline, a jump from the catalogue to a chapter not on disk only says so
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved and set back right after the jump, so only jumpToChapter(1)
		// runs without a network.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		a.jumpToChapter(1);
		shadowOf(cm).setActiveNetworkInfo(online);
		// The button must still buy chapter 3, the chapter still shown, not chapter 1 that the
		// jump asked for.
		tapButton(a);
		TestHost.waitFor(() -> !a.mReaderPageView.getCurrentChapter().isSubVip());
		assertEquals(serverChapter("2001", 3, "chapter_content"), a.mReaderPageView.getCurrentChapter().getChapter_content());
	}

	@Test
	public void tooFewCoinsRefuseTheVipChapterAndLeadToThePayScreen() throws Exception {
		serverBook();
		// The balance is set to 0 in the server data before the login.
		serverUser().put("coin", "0");
		login();
		// chapters are bought as they come: the purchase is tried, and refused
		GeneralUtil.setPreload(app, true);
		BookReaderActivity a = open(2001, 3).get();
		TestHost.waitFor(() -> a.mReaderPageView.getCurrentChapter().getC_coin() == 5 && a.mReaderPageView.getWidth() > 0);
		// The automatic purchase was refused: the chapter is still VIP, no file was saved, and the
		// balance is untouched at 0.
		assertTrue(a.mReaderPageView.getCurrentChapter().isSubVip());
		assertFalse(new File(PathUtils.getSingleChapterPath("2001", "3")).exists());
		assertEquals(0, serverUser().getIntValue("coin"));
		at(a);
		tapButton(a);
		assertEquals(Xs8_News_UserInfo_Pay.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
	}

	/** the menu as a tap in the middle opens it */
	static Dialog menu(BookReaderActivity a) throws Exception {
		View root = a.getWindow().getDecorView();
		// A tap in the middle of the page view opens the menu dialog. The wait ends once that
		// dialog is the latest one and is showing.
		tap(root, a.mReaderPageView.getWidth() / 2f, a.mReaderPageView.getHeight() / 2f);
		TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void theMenuSetsFontSpacingBackgroundCharactersScrollAndJumpsFromTheCatalogue() throws Exception {
		innerBook("1001");
		BookReaderActivity a = open(1001, 1).get();
		// The help is cleared first, so the middle tap reaches the menu.
		tap(a.getWindow().getDecorView(), 10, 10);
		Dialog menu = menu(a);
		menu.findViewById(R.id.reader_fontsize_larger).performClick();
		menu.findViewById(R.id.reader_linepadding_larger).performClick();
		assertEquals(19, Setting.getInstance(app).getUserFontSize());
		assertEquals(6, Setting.getInstance(app).getUserLinePadding());

		// on the night background the text is drawn light
		menu.findViewById(R.id.reader_backgroung_05).performClick();
		Bitmap page = Bitmap.createBitmap(a.mReaderPageView.getWidth(), a.mReaderPageView.getHeight(), Bitmap.Config.ARGB_8888);
		a.mReaderPageView.draw(new Canvas(page));
		// The bottom middle pixel must be dark, with red under 0x30. More than 100 pixels with
		// both red and green above 0x98 show light text.
		assertTrue(Color.red(page.getPixel(page.getWidth() / 2, page.getHeight() - 2)) < 0x30);
		int light = 0;
		for (int x = 0; x < page.getWidth(); x++)
			for (int y = 0; y < page.getHeight(); y++)
				if (Color.red(page.getPixel(x, y)) > 0x98 && Color.green(page.getPixel(x, y)) > 0x98)
					light++;
		assertTrue(light > 100);

		menu.findViewById(R.id.xs8_news_reader_fan).performClick();
		assertTrue(a.mReaderPageView.isFan());
		assertTrue(GeneralUtil.getFan(app));
		ReaderLayout layout = ReflectionHelpers.getField(a.mReaderPageView, "currentLayout");
		assertEquals("第一章 山門初開", ReflectionHelpers.getField(layout, "mTitle"));

		menu.findViewById(R.id.reader_readmode_tb).performClick();
		assertEquals(BookPageView.ORIENTATION_VERTICAL, a.mReaderPageView.getOrientation());

		menu.findViewById(R.id.reader_gunping).performClick();
		assertTrue(a.mReaderPageView.isGundong());
		// Scroll mode shows its own help overlay, and the next touch hides it.
		assertEquals(View.VISIBLE, a.findViewById(R.id.inner_help_to_reader_gundong).getVisibility());
		tap(a.getWindow().getDecorView(), 10, 10);
		assertEquals(View.GONE, a.findViewById(R.id.inner_help_to_reader_gundong).getVisibility());

		menu = menu(a);
		menu.findViewById(R.id.reader_catalogue).performClick();
		ExpandableListView list = a.findViewById(R.id.left_drawer);
		MyExpandListChapter catalogue = (MyExpandListChapter) list.getExpandableListAdapter();
		assertEquals(3, catalogue.getChildrenCount(0));
		// Child position 2 of group 0, with id 3, is the third chapter, and the reader must show
		// it.
		catalogue.onChildClick(list, null, 0, 2, 3);
		assertEquals(3, a.mReaderPageView.getCurrentChapter().getChapter_id());
	}

	@Test
	public void theLastPageBarVotesCommentsRewardsSharesAndTheBookEndHandsOver() throws Exception {
		innerBook("1001");
		BookReaderActivity a = open(1001, 3).get();
		tap(a.getWindow().getDecorView(), 10, 10);
		View ticket = a.findViewById(R.id.xs8_reader_lastpage_ticket);
		// Chapter 3 is the last chapter. Volume-down is pressed up to five times, until the ticket
		// button of the last-page bar is shown.
		for (int i = 0; i < 5 && (ticket == null || !ticket.isShown()); i++) {
			a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
			at(a);
			ticket = a.findViewById(R.id.xs8_reader_lastpage_ticket);
		}
		assertTrue(ticket.isShown());

		// its monthly ticket, comment, reward and share
		login();
		ticket.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xs8_news_ballot_vote).performClick();
		// Each action is checked in the server data: a ticket counted under key "1", one comment,
		// and a 10-coin reward that leaves 90.
		TestHost.waitFor(() -> TestHost.server.data.getJSONObject("reader_tickets").getIntValue("1") == 1);
		a.findViewById(R.id.xs8_reader_lastpage_comment).performClick();
		Dialog comment = ShadowDialog.getLatestDialog();
		((EditText) comment.findViewById(R.id.xs8_news_comment_content)).setText("好看");
		comment.findViewById(R.id.xs8_news_comment_send).performClick();
		TestHost.waitFor(() -> TestHost.server.data.getJSONArray("comments").size() == 1);
		a.findViewById(R.id.xs8_reader_lastpage_reward).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xs8_news_reward_10).performClick();
		TestHost.waitFor(() -> serverUser().getIntValue("coin") == 90);
		a.findViewById(R.id.xs8_reader_lastpage_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xs8_news_share_send).performClick();
		// Sharing starts a chooser from the activity itself, read through shadowOf(a).
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());

		// Turning past the last page opens BookRecommendActivity with the book id in BID and
		// finishes the reader.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		Intent next = shadowOf((Application) app).getNextStartedActivity();
		assertEquals(BookRecommendActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("BID"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void downloadsTheWholeBookForReadingOffline() throws Exception {
		serverBook();
		login();
		ActivityController<BookReaderActivity> c = open(2001, 1);
		BookReaderActivity a = c.get();
		tap(a.getWindow().getDecorView(), 10, 10);
		menu(a).findViewById(R.id.reader_download).performClick();
		// free or VIP, then VIP once more
		ShadowDialog.getLatestDialog().findViewById(R.id.xs8_news_dialog_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xs8_news_dialog_cancel).performClick();
		// Robolectric records a started service without running it, so the service is built and
		// given one start command here.
		Intent service = shadowOf((Application) app).getNextStartedService();
		assertEquals(HttpDownloadService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(HttpDownloadService.class, service).create().startCommand(0, 1);
		// Chapter 4 must be on disk and the balance must reach 90 before the reader closes.
		TestHost.waitFor(() -> new File(PathUtils.getSingleChapterPath("2001", "4")).exists());
		TestHost.waitFor(() -> serverUser().getIntValue("coin") == 90);
		c.pause().stop().destroy();

		// With the server stopped, chapter 4 can only come from the downloaded file.
		TestHost.server.stop();
		BookReaderActivity b = open(2001, 4).get();
		assertEquals(serverChapter("2001", 4, "chapter_content"), b.mReaderPageView.getCurrentChapter().getChapter_content());
	}
}
