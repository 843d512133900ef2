/*
 * Tests screens whose rows show in the shared qd_list ListView, each against the StandInServer
 * from Qd2TestHost with user 1 signed in. rows() builds a screen and returns its list once an
 * adapter is set. The tests check rows fed by the server, the lost books, signing out from
 * settings, a theme set through the package manager, and picking a picture as the head image.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ListView;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;
import cn.xs8.app.dao.DataCenterHelper;

import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.entity.BookItem;
import com.jaltelio.QDReader.components.user.QDUserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.StandInServer;

/** The list screens that BaseActivity, the shelf and the user centre open. */
@RunWith(RobolectricTestRunner.class)
public class QDListScreensTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Qd2TestHost.setUp();
        QDTestHost.signIn(server, "1");
    }

    /**
     * Builds and sets up the screen with the given intent, then returns its qd_list after
     * TestHost.waitFor sees an adapter on it.
     */
    private static ListView rows(Class<? extends Activity> screen, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.qd_list);
        TestHost.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void serverListsShow() throws Exception {
        assertEquals(4, rows(ShuHuangListActivity.class, new Intent()).getAdapter().getCount());
        // Update rows are the name, a full-width space, then 更新至 and the chapter, and the fourth
        // row is checked.
        assertEquals("山海行记　更新至 第4章 归来", rows(UpDateActivity.class, new Intent()).getAdapter().getItem(3));
        assertEquals("欢迎：欢迎来到书城。", rows(XYMessageActivity.class, new Intent()).getAdapter().getItem(0));
        // The square and the user's own list screens give the same first row here: name（count本）.
        assertEquals("仙侠入门（1本）", rows(QDRecomBookListSquareActivity.class, new Intent()).getAdapter().getItem(0));
        assertEquals("仙侠入门（1本）", rows(QDRecomBookListMineActivity.class, new Intent()).getAdapter().getItem(0));
    }

    @Test
    public void lostBookIsOneReadButOffTheShelf() throws Exception {
        // Two books go into the local data centre, and only 1003 is also put on the shelf through
        // BookManager.
        DataCenterHelper.addBookInner(RuntimeEnvironment.getApplication(), "1002", "江南烟雨", "苏白");
        DataCenterHelper.addBookInner(RuntimeEnvironment.getApplication(), "1003", "星河长歌", "陈默");
        BookItem kept = new BookItem(1003);
        BookManager.getInstance().addBook(kept);
        // A book in the data centre but not on the shelf counts as lost, so 1002 is listed and
        // 1003 is not.
        ListView lost = rows(ShowLostBookActivity.class, new Intent());
        java.util.List<Object> shown = new java.util.ArrayList<>();
        for (int i = 0; i < lost.getAdapter().getCount(); i++)
            shown.add(lost.getAdapter().getItem(i));
        assertTrue(shown.contains("江南烟雨 · 苏白"));
        assertFalse(shown.contains("星河长歌 · 陈默"));
    }

    @Test
    public void settingsSignOut() throws Exception {
        // MoreActivity's list is read at once, without the wait that rows() uses.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ListView list = (ListView) more.findViewById(R.id.qd_list);
        // Two rows while signed in, and clicking position 1 brings up the sign-out confirmation.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted to the main looper before the checks that the user
        // is out and the row is gone, leaving one.
        ShadowLooper.idleMainLooper();
        assertFalse(QDUserManager.getInstance().isLoggedIn());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aScreenDeclaredTransparentKeepsItsTheme() throws Exception {
        // MoreActivity's activity info is given QDTransparentTheme through the shadow package
        // manager before the screen is built, so the screen must take its theme from that info and
        // keep the transparent window background.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MoreActivity.class), 0);
        info.theme = R.style.QDTransparentTheme;
        Shadows.shadowOf(pm).addOrUpdateActivity(info);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals(android.R.color.transparent, more.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground}).getResourceId(0, 0));
    }

    @Test
    public void pickedPictureBecomesTheHeadImage() throws Exception {
        // One three-byte file named me.png is written to the public pictures folder for the picker
        // to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"));
        out.write(new byte[]{1, 2, 3});
        out.close();
        ImageScanActivity scan = Robolectric.buildActivity(ImageScanActivity.class).setup().get();
        ListView list = (ListView) scan.findViewById(R.id.qd_list);
        assertEquals("me.png", list.getAdapter().getItem(0));
        // Picking it finishes with RESULT_OK and copies the file to the user's head image path,
        // checked by its length of 3.
        list.performItemClick(null, 0, 0);
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(scan).getResultCode());
        assertEquals(3, new File(QDUserManager.getInstance().getHeadImagePath()).length());
    }
}
