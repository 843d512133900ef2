/*
 * checks the change-password screen. The old-password field is prefilled from the kept user and
 * masked. A wrong old password is refused with a toast, and the screen stays open. The right old
 * password changes the password on the server, finishes the screen and opens the login screen,
 * after which only the new password logs in. A second test reaches the same end when only a uid is
 * saved and no user record is kept on the device.
 */
package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import app.comment.R;

import cn.xs8.app.TestHost;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Xs8_UserChangePWActivityTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	@Test
	public void wrongOldPasswordIsToldAndTheRightOneChangesItThenLogsInAgain() throws Exception {
		Accounts.login("reader", "123456");
		// the user record kept for the saved uid gets its raw password set and is stored again, so
		// the screen has a value to prefill the old-password field with.
		User kept = DataCenterHelper.getUserInfo(RuntimeEnvironment.getApplication(), GeneralUtil.getUid(RuntimeEnvironment.getApplication()));
		kept.setRaw_pass("123456");
		DataCenterHelper.addUser(RuntimeEnvironment.getApplication(), kept);
		Xs8_UserChangePWActivity a = Robolectric.buildActivity(Xs8_UserChangePWActivity.class).setup().get();
		EditText old = a.findViewById(R.id.user_password_old);
		assertEquals("123456", old.getText().toString());
		assertTrue(old.getTransformationMethod() instanceof PasswordTransformationMethod);
		// typing over the prefilled field replaces the correct password with a wrong one for the
		// first attempt.
		Accounts.type(a, R.id.user_password_old, "nope");
		Accounts.type(a, R.id.user_password, "654321");
		Accounts.type(a, R.id.user_password_re, "654321");
		a.findViewById(R.id.user_binder_commit).performClick();
		// the refusal arrives asynchronously, so the test waits on the toast text itself rather
		// than asserting at once.
		TestHost.waitFor(() -> "原密码错误，请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());

		// only the old password is retyped; the two new-password fields keep 654321 from the first
		// attempt.
		Accounts.type(a, R.id.user_password_old, "123456");
		a.findViewById(R.id.user_binder_commit).performClick();
		TestHost.waitFor(a::isFinishing);
		assertEquals("654321", Accounts.user("reader").getString("password"));
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("cn.xs8.app.activity.news.Xs8_News_LoginActivity", next.getComponent().getClassName());
		// the old password now fails with error code 1001 and the new one succeeds, which shows
		// the change reached the server.
		assertEquals(1001, Accounts.login("reader", "123456").getErr_code());
		assertFalse(Accounts.login("reader", "654321").isErr());
	}

	@Test
	public void aChangeWithNoUserKeptOnTheDeviceStillLeadsToLogin() throws Exception {
		// a uid is saved without logging in, so no user record is kept for it on the device.
		GeneralUtil.saveUid(RuntimeEnvironment.getApplication(), "1");
		Xs8_UserChangePWActivity a = Robolectric.buildActivity(Xs8_UserChangePWActivity.class).setup().get();
		Accounts.type(a, R.id.user_password_old, "123456");
		Accounts.type(a, R.id.user_password, "654321");
		Accounts.type(a, R.id.user_password_re, "654321");
		a.findViewById(R.id.user_binder_commit).performClick();
		TestHost.waitFor(a::isFinishing);
		assertEquals("cn.xs8.app.activity.news.Xs8_News_LoginActivity", Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
