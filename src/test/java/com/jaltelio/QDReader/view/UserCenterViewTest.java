/*
 * Tests the user center on tab 4 of MainGroupActivity for signed-in user 1. It covers profile
 * values from the server, logout, a one-time nickname change, and a head image upload. setUp signs
 * in, starts the activity and waits until the user name appears, so every test begins with the
 * profile loaded; tearDown closes the activity.
 */
package com.jaltelio.QDReader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.ImageScanActivity;
import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.QDTestHost;
import com.jaltelio.QDReader.components.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.widget.QDImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;
import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserCenterViewTest {
    private StandInServer server;
    private ActivityController<MainGroupActivity> controller;
    private MainGroupActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
        QDConfig.getInstance().SetSetting("LastOpenAppTime", String.valueOf(System.currentTimeMillis()));
        QDTestHost.signIn(server, "1");
        controller = QDTestHost.startMain(4);
        activity = controller.get();
        // Without this wait, a test could read the fields before the server's user data arrives.
        QDTestHost.waitFor(() -> "reader".equals(text(R.id.mUserNameTextView)));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Looks the view up on every call, so it reads whatever is on screen at that moment.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersUserAndLogsOut() throws Exception {
        assertEquals("100", text(R.id.money_count_tag));
        assertEquals("VIP 1", text(R.id.huiyuan_level_txv));
        // The message badge is visible and shows the server's count of 1.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.msg_count).getVisibility());
        assertEquals("1", text(R.id.msg_count));

        activity.findViewById(R.id.login_layout).performClick();
        // The logout row asks for confirmation, and the positive button confirms it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After logout, the name falls back to the not-logged-in string, the login prompt shows,
        // and the money count returns to 0.
        QDTestHost.waitFor(() -> activity.getString(R.string.text_not_login).equals(text(R.id.mUserNameTextView)));
        assertFalse(QDUserManager.getInstance().isLoggedIn());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mLoginTxv).getVisibility());
        assertEquals("0", text(R.id.money_count_tag));
    }

    @Test
    public void nicknameChangesOnce() throws Exception {
        activity.findViewById(R.id.mUserIcon).performClick();
        // Item 2 of the avatar menu opens the nickname dialog, whose view is the EditText itself.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Shadows.shadowOf(edit).getView()).setText("夜读人与书虫们");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        QDTestHost.waitFor(() -> "夜读人与书虫们".equals(text(R.id.mUserNameTextView)));

        // Runs the main-looper tasks due within the next 600 ms before the second attempt.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Tapping the name opens the same menu. Item 2 now only shows the toast from that string
        // resource.
        activity.findViewById(R.id.mUserNameTextView).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(activity.getString(R.string.nicheng_zhineng_xiugaiyici), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedImageIsUploadedAndShown() throws Exception {
        // Writes an 8x8 PNG at the head-image path beforehand, so the upload that follows the pick
        // has a file to send.
        try (FileOutputStream out = new FileOutputStream(QDUserManager.getInstance().getHeadImagePath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.mUserIcon).performClick();
        // Item 1 of the avatar menu starts ImageScanActivity for a result.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageScanActivity.class.getName(), pick.getComponent().getClassName());
        // RESULT_OK with null data is enough to trigger the upload of the file written above.
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        QDImageView icon = activity.findViewById(R.id.mUserIcon);
        // After the first upload, the icon URL carries v=1, and the server keeps the image under
        // uid "1".
        QDTestHost.waitFor(() -> icon.getImageUrl() != null && icon.getImageUrl().contains("hanzo/HeadImage/1?v=1"));
        assertTrue(server.data.getJSONObject("qd_head_images").containsKey("1"));
    }
}
