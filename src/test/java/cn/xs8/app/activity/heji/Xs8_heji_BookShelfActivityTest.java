/*
 * checks the collection bookshelf and its update download. The grid lists four books, each also
 * stored in the database, and pads to whole rows of three with hidden cells. A tap loads a book's
 * files before the reader opens. The download button starts UpdateService, whose notification
 * reports progress, completion or failure. setUp builds the shelf and keeps its grid for every
 * test. cell() asks the adapter for a fresh view at a position, not the laid-out child, so the
 * padding cells can be inspected directly.
 */
package cn.xs8.app.activity.heji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.TestHost;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.GeneralUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class Xs8_heji_BookShelfActivityTest {
	private Xs8_heji_BookShelfActivity shelf;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		shelf = Robolectric.buildActivity(Xs8_heji_BookShelfActivity.class).setup().get();
		grid = shelf.findViewById(R.id.activity_main_gv);
	}

	private View cell(int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void theGridShowsTheCollectionsBooksEachKeptInTheDatabase() throws Exception {
		String[] titles = { "青云志", "江南烟雨", "星河长歌", "山海行记" };
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], ((TextView) cell(i).findViewById(R.id.listview_grid_layout_tv_bookname)).getText().toString());
		for (String bid : new String[] { "1001", "1002", "1003", "2001" })
			assertNotNull(DataCenterHelper.getBook(shelf, bid));
		// the cover comes from the server
		ImageView cover = grid.getChildAt(0).findViewById(R.id.listview_grid_layout_iv_bookicon);
		// the cover is fetched in the background, so the test waits for the drawable of the
		// laid-out first child instead of asserting at once.
		TestHost.waitFor(() -> cover.getDrawable() != null);
	}

	/** the count is padded to whole rows of three with empty cells; the columns lean outward */
	@Test
	public void gridPadsToWholeRowsAndHidesThePadding() {
		GridLayoutAdapter adapter = (GridLayoutAdapter) grid.getAdapter();
		// four books round up to two rows of three, so getCount reports 6 while getRealCount keeps
		// 4, and positions 4 and 5 are the hidden padding.
		assertEquals(6, adapter.getCount());
		assertEquals(4, adapter.getRealCount());
		assertEquals(View.GONE, cell(4).findViewById(R.id.listview_grid_layout_tv_bookname).getVisibility());
		assertEquals(View.GONE, cell(5).findViewById(R.id.listview_grid_layout_iv_bookicon).getVisibility());
		// cell 3 opens the second row: left-column cells have left padding and none on the right,
		// while right-column cells such as 5 have right padding.
		assertEquals(0, cell(3).getPaddingRight());
		assertTrue(cell(3).getPaddingLeft() > 0);
		assertTrue(cell(5).getPaddingRight() > 0);
		// tapping a padding cell must not start any activity.
		grid.performItemClick(cell(5), 5, 5);
		assertNull(Shadows.shadowOf(shelf).peekNextStartedActivity());
	}

	@Test
	public void aTapLoadsTheBookFirstThenOpensTheReader() throws Exception {
		// a loaded book whose id holds this one's is not this one
		GeneralUtil.saveLoadedBid(shelf, "21001");
		// 21001 contains 1001, so this tap must still load book 1001 rather than treat it as
		// already loaded.
		grid.performItemClick(cell(0), 0, 0);
		// right after the tap nothing has started, because the reader opens only after the book's
		// files are written.
		assertNull(Shadows.shadowOf(shelf).peekNextStartedActivity());
		TestHost.waitFor(() -> Shadows.shadowOf(shelf).peekNextStartedActivity() != null);
		assertTrue(new File(PathUtils.getBookCataloguePath("1001")).exists());
		// chapter 4 as well as the catalogue must be on disk before the reader starts.
		assertTrue(new File(PathUtils.getSingleChapterPath("1001", "4")).exists());
		Intent reader = Shadows.shadowOf(shelf).getNextStartedActivity();
		assertEquals("cn.xs8.app.reader.activity.BookReaderActivity", reader.getComponent().getClassName());
		assertEquals(1001, IntentReadbookInfo.getInfo(reader).getBid());

		// getNextStartedActivity above already took the first intent, so this second tap on the
		// now-loaded book must start the reader again.
		grid.performItemClick(cell(0), 0, 0);
		assertNotNull(Shadows.shadowOf(shelf).getNextStartedActivity());
	}

	private UpdateService update() {
		// the button only requests the service; the started intent is built into a service by hand
		// and given one start command so the download actually runs.
		shelf.findViewById(R.id.activity_main_btn_download).performClick();
		Intent intent = Shadows.shadowOf(shelf).getNextStartedService();
		ServiceController<UpdateService> c = Robolectric.buildService(UpdateService.class, intent).create();
		c.startCommand(0, 1);
		return c.get();
	}

	private String notice() {
		// notification id 0 is the one the service is expected to post and then update as the
		// download progresses.
		Notification n = Shadows.shadowOf((NotificationManager) shelf.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void theUpdateDownloadsThePackageAndOffersToInstallIt() throws Exception {
		UpdateService service = update();
		assertEquals("0%", notice());
		// isStoppedBySelf turns true once the service has called stopSelf after the download
		// ended.
		TestHost.waitFor(() -> Shadows.shadowOf(service).isStoppedBySelf());
		assertEquals("示例书城下载完成,点击安装。", notice());
		// the package is saved as app/download/ plus the app name plus .apk on external storage;
		// opening it as a zip with a version.txt entry shows the whole file arrived.
		File apk = new File(Environment.getExternalStorageDirectory(), "app/download/" + shelf.getString(R.string.app_name) + ".apk");
		try (ZipFile zip = new ZipFile(apk)) {
			assertNotNull(zip.getEntry("version.txt"));
		}
	}

	@Test
	public void aFailedDownloadSaysSo() throws Exception {
		// pointing xs8.host at port 1 on the loopback address makes the download fail to connect.
		System.setProperty("xs8.host", "http://127.0.0.1:1/");
		UpdateService service = update();
		TestHost.waitFor(() -> Shadows.shadowOf(service).isStoppedBySelf());
		assertEquals("示例书城下载失败。", notice());
		assertFalse(notice().contains("完成"));
	}
}
