/*
 * checks the login screen against the test server. It covers password login, a wrong password,
 * quick login that creates an account, and qq, weibo and wechat sign-in, which bind a new account
 * on first use and find it again later. loggedIn() treats a login as done when the screen is
 * finishing with result code 2 and the login broadcast was sent. confirmDialog() waits for a
 * shown, non-progress alert, reads its message and confirms it. The last test checks how the
 * wechat reply receiver is guarded before SDK 33.
 */
package cn.xs8.app.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.widget.EditText;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.utils.GeneralUtil;
import cn.xs8.app.wxapi.WXEntryActivity;

import com.alibaba.fastjson.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Xs8_News_LoginActivityTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// the server is kept so tests can read the accounts it holds under users in its data.
		server = TestHost.setUp();
	}

	/**
	 * kept so thirdParty can tear down the first screen and the SDK test can reach the activity
	 * that open() built.
	 */
	private ActivityController<Xs8_News_LoginActivity> controller;

	private Xs8_News_LoginActivity open() {
		controller = Robolectric.buildActivity(Xs8_News_LoginActivity.class).setup();
		return controller.get();
	}

	private boolean loggedIn(Xs8_News_LoginActivity login) {
		// getBroadcastIntents holds every broadcast sent so far, so anyMatch finds the login
		// action wherever it falls in the list.
		return login.isFinishing() && Shadows.shadowOf(login).getResultCode() == 2
				&& Shadows.shadowOf(login.getApplication()).getBroadcastIntents().stream().anyMatch(i -> AppConfig.BROADCAST_LOGIN_ID.equals(i.getAction()));
	}

	private Xs8_News_LoginActivity loginAs(String name, String pass) {
		Xs8_News_LoginActivity login = open();
		((EditText) login.findViewById(R.id.xs8_news_loging_user)).setText(name);
		((EditText) login.findViewById(R.id.xs8_news_loging_pass)).setText(pass);
		login.findViewById(R.id.xs8_news_loging_commint).performClick();
		return login;
	}

	/** the shown dialog's message, after which its positive button is pressed */
	private String confirmDialog() throws Exception {
		// a ProgressDialog is itself an AlertDialog, so without the instanceof check the spinner
		// shown while a request runs could be picked instead of the message dialog.
		TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String msg = String.valueOf(Shadows.shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return msg;
	}

	@Test
	public void passwordLoginKeepsNameAndEndsLoggedIn() throws Exception {
		Xs8_News_LoginActivity login = loginAs("reader", "123456");
		TestHost.waitFor(() -> loggedIn(login));
		assertEquals("1", GeneralUtil.getUid(login));
		assertEquals("reader", login.getSharedPreferences("userinfo", 0).getString("username", null));
	}

	@Test
	public void wrongPasswordIsToldAndStaysLoggedOut() throws Exception {
		Xs8_News_LoginActivity login = loginAs("reader", "bad");
		TestHost.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(GeneralUtil.getUid(login));
		// after a failed login the password field must be left empty.
		assertEquals("", ((EditText) login.findViewById(R.id.xs8_news_loging_pass)).getText().toString());
	}

	@Test
	public void quickLoginMakesAnAccountAndShowsItsPassword() throws Exception {
		Xs8_News_LoginActivity login = open();
		login.findViewById(R.id.xs8_news_loging_qucik).performClick();
		// the first dialog is confirmed to go ahead; the second, shown after the uid is saved,
		// carries the new account's password.
		confirmDialog();
		TestHost.waitFor(() -> GeneralUtil.getUid(login) != null);
		String msg = confirmDialog();
		JSONArray users = server.data.getJSONArray("users");
		// the last entry in users is the account that the quick login created.
		String password = users.getJSONObject(users.size() - 1).getString("password");
		assertTrue(msg, msg.contains(password));
		TestHost.waitFor(() -> loggedIn(login));
		assertEquals(users.getJSONObject(users.size() - 1).getString("uid"), GeneralUtil.getUid(login));
	}

	/** a first sign-in binds a new account to the provider's id; the next finds it */
	private void thirdParty(int button, String outsite) throws Exception {
		Xs8_News_LoginActivity login = open();
		login.findViewById(button).performClick();
		if (button == R.id.xs8_news_loging_wechat) {
			// the reply comes from the app's own entry screen: no other app may send it
			assertTrue(Shadows.shadowOf(login.getApplication()).getRegisteredReceivers().stream().anyMatch(
					r -> r.intentFilter.hasAction("cn.xs8.app.WECHAT_LOGIN") && (r.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
			// building WXEntryActivity from the intent the login screen started is what delivers
			// the reply that lets this login go on.
			Intent entry = Shadows.shadowOf(login).getNextStartedActivity();
			assertEquals(WXEntryActivity.class.getName(), entry.getComponent().getClassName());
			Robolectric.buildActivity(WXEntryActivity.class, entry).setup();
		}
		TestHost.waitFor(() -> GeneralUtil.getUid(login) != null);
		// the one dialog shown for a new binding must be confirmed before the login completes.
		confirmDialog();
		TestHost.waitFor(() -> loggedIn(login));
		String uid = GeneralUtil.getUid(login);
		JSONArray users = server.data.getJSONArray("users");
		// the newest user must carry the provider name passed in, for example sina for the weibo
		// button.
		assertEquals(outsite, users.getJSONObject(users.size() - 1).getString("outsite"));
		int count = users.size();

		// the first screen is torn down and the uid cleared, so the second sign-in starts logged
		// out.
		controller.pause().stop().destroy();
		GeneralUtil.saveUid(login, null);
		Xs8_News_LoginActivity again = open();
		again.findViewById(button).performClick();
		if (button == R.id.xs8_news_loging_wechat)
			Robolectric.buildActivity(WXEntryActivity.class, Shadows.shadowOf(again).getNextStartedActivity()).setup();
		// the second sign-in reaches finishing with no dialog to confirm.
		TestHost.waitFor(() -> again.isFinishing());
		assertEquals(uid, GeneralUtil.getUid(again));
		// the user count is unchanged, so the existing account was found rather than a new one
		// made.
		assertEquals(count, users.size());
	}

	@Test
	public void qqLogin() throws Exception {
		thirdParty(R.id.xs8_news_loging_qq, "qq");
	}

	@Test
	public void weiboLogin() throws Exception {
		thirdParty(R.id.xs8_news_loging_weibo, "sina");
	}

	@Test
	public void wechatLogin() throws Exception {
		thirdParty(R.id.xs8_news_loging_wechat, "wechat");
	}

	@Test
	public void beforeSdk33OnlyAnAppWithTheAppsSignatureMaySendTheWechatReply() throws Exception {
		int sdk = Build.VERSION.SDK_INT;
		// the SDK level is lowered only while open() runs, so the receiver is registered as on an
		// older device, and finally restores the real level even if open() throws.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
		try {
			open();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		// the broadcast permission given when the wechat receiver was registered must be defined
		// with signature protection.
		String permission = Shadows.shadowOf(controller.get().getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.intentFilter.hasAction("cn.xs8.app.WECHAT_LOGIN")).findFirst().get().broadcastPermission;
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, controller.get().getPackageManager().getPermissionInfo(permission, 0).getProtection());
	}
}
