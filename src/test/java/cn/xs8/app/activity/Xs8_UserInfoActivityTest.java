/*
 * exercises the account screen and its subclass Xs8_OwnUserInfoActivity. Logged out, the screen
 * forwards to login. Logged in, it shows the name, the coins and a VIP label. Recharge leads to a
 * web pay page or to the pay screen depending on the class. A gallery picture is cropped, uploaded
 * and served back at the avatar URL. Logout clears the stored login. open() logs in, builds the
 * given class and waits for the coin text, because that text is filled by a background load.
 */
package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.TestHost;
import cn.xs8.app.Xs8_Application;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.utils.GeneralUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class Xs8_UserInfoActivityTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		// the image loader is a process-wide singleton, so it is initialised only when an earlier
		// test has not already done so.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(Xs8_Application.getImageDownloadConfig());
	}

	/**
	 * generic so that the same login-and-wait steps serve both the base screen and its subclass.
	 */
	private <T extends Xs8_UserInfoActivity> T open(Class<T> cls) throws Exception {
		Accounts.login("reader", "123456");
		T a = Robolectric.buildActivity(cls).setup().get();
		TextView coin = a.findViewById(R.id.user_coin);
		TestHost.waitFor(() -> coin.getText().length() > 0);
		return a;
	}

	@Test
	public void loggedOutItSendsToTheLoginScreen() {
		Xs8_UserInfoActivity a = Robolectric.buildActivity(Xs8_UserInfoActivity.class).setup().get();
		// with no login the screen finishes during setup, and its next started activity is the
		// login screen.
		assertTrue(a.isFinishing());
		assertEquals("cn.xs8.app.activity.news.Xs8_News_LoginActivity", Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showsNameCoinsAndVipLevel() throws Exception {
		Xs8_UserInfoActivity a = open(Xs8_UserInfoActivity.class);
		assertEquals("reader", ((TextView) a.findViewById(R.id.user_username)).getText().toString());
		assertEquals("100", ((TextView) a.findViewById(R.id.user_coin)).getText().toString().trim());
		TextView vip = a.findViewById(R.id.use_vip);
		assertEquals("VIP会员", vip.getText().toString());
		// index 0 of getCompoundDrawables is the left drawable; it must exist and have bounds of
		// non-zero width.
		assertNotNull(vip.getCompoundDrawables()[0]);
		assertTrue(vip.getCompoundDrawables()[0].getBounds().width() > 0);
	}

	@Test
	public void rechargeGoesToTheWebPayPageOrThePayScreen() throws Exception {
		Xs8_UserInfoActivity a = open(Xs8_UserInfoActivity.class);
		// the base class starts Xs8_BookShopActivity with the pay URL in the url extra, while the
		// subclass below starts Xs8_AlipayActivity instead.
		a.findViewById(R.id.user_recharge).performClick();
		Intent web = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Xs8_BookShopActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(AppConfig.getUrlPay(), web.getStringExtra("url"));

		Xs8_OwnUserInfoActivity own = open(Xs8_OwnUserInfoActivity.class);
		own.findViewById(R.id.user_recharge).performClick();
		assertEquals(Xs8_AlipayActivity.class.getName(), Shadows.shadowOf(own).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPictureFromTheGalleryIsCroppedUploadedAndServedBack() throws Exception {
		Xs8_UserInfoActivity a = open(Xs8_UserInfoActivity.class);
		a.findViewById(R.id.user_avatar).performClick();
		// item 0 of the chooser dialog is the choice that starts an ACTION_GET_CONTENT intent, as
		// the next assertion checks.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// receiveResult hands the picked content URI back to the activity as the gallery's result,
		// which makes it start a crop request asking for an output 80 pixels wide.
		Shadows.shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(80, crop.getIntExtra("outputX", 0));

		// the crop result is an 80 by 80 bitmap in the data extra, matching the requested output
		// size.
		Bitmap picture = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		Shadows.shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		TestHost.waitFor(() -> "头像更新成功！".equals(ShadowToast.getTextOfLatestToast()));
		// a saved time is expected alongside the success toast once the upload ends.
		assertNotNull(GeneralUtil.getTime(a));
		// the avatar for uid 1 is read back from its URL; 0xFF 0xD8 begin every JPEG file, so the
		// upload was stored as JPEG.
		try (InputStream in = new URL(AppConfig.getUserAvatar("1")).openStream()) {
			byte[] jpeg = in.readAllBytes();
			assertEquals((byte) 0xFF, jpeg[0]);
			assertEquals((byte) 0xD8, jpeg[1]);
		}
	}

	@Test
	public void logoutClearsTheAccountAndOpensLogin() throws Exception {
		Xs8_UserInfoActivity a = open(Xs8_UserInfoActivity.class);
		// an Alipay login flag is set first, so the logout can be seen clearing it.
		GlobeSet.getInstance(a).logingAlipay("2088001");
		a.findViewById(R.id.change_user).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// logout happens only after the confirmation dialog's positive button, and idling the
		// looper runs the work that click posts.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		assertNull(GeneralUtil.getUid(a));
		assertFalse(GlobeSet.getInstance(a).isLogingAlipay());
		Intent login = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("cn.xs8.app.activity.news.Xs8_News_LoginActivity", login.getComponent().getClassName());
		// the default false given to getBooleanExtra makes a missing form_userinfo extra fail this
		// check.
		assertTrue(login.getBooleanExtra("form_userinfo", false));
	}
}
