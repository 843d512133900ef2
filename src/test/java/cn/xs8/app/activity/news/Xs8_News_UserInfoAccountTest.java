/*
 * Robolectric tests for the bind-mobile and change-password screens of the user with uid 1,
 * checked against that user's record in the test server's data. setUp keeps the first user's JSON
 * object from the server data, and the assertions read it to see what the server stored. It also
 * saves uid "1" as the logged-in user before any screen is built.
 */
package cn.xs8.app.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.utils.GeneralUtil;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer;

/** bind mobile and change password of the logged-in user "reader" (uid 1) */
@RunWith(RobolectricTestRunner.class)
public class Xs8_News_UserInfoAccountTest {
	/**
	 * The server's own JSON object for the first user; reading it after a request shows what the
	 * server stored for mobile and password.
	 */
	private JSONObject reader;

	@Before
	public void setUp() throws Exception {
		StandInServer server = TestHost.setUp();
		reader = server.data.getJSONArray("users").getJSONObject(0);
		// Saving the uid before any screen is built makes both screens act for user 1.
		GeneralUtil.saveUid(RuntimeEnvironment.getApplication(), "1");
	}

	/**
	 * Sets the text of the EditText with the given id on the activity.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void bindMobileShowsTheBoundNumberRefusesABadOneAndBindsAGoodOne() throws Exception {
		Xs8_News_UserInfo_BindMobile bind = Robolectric.buildActivity(Xs8_News_UserInfo_BindMobile.class).setup().get();
		EditText mobile = (EditText) bind.findViewById(R.id.user_mobile);
		// The bound number is loaded from the server, so the test polls until it is shown.
		TestHost.waitFor(() -> "13800000001".equals(mobile.getText().toString()));

		// Each of these three numbers gets the same error toast, and the assertion after the loop
		// shows that none of them reached the server record.
		for (String bad : new String[] { "12345", "1|812345678", "12912345678" }) {
			mobile.setText(bad);
			bind.findViewById(R.id.user_binder_commit).performClick();
			assertEquals("手机号不正确，请检查重试...", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("13800000001", reader.getString("mobile"));

		mobile.setText("13912345678");
		bind.findViewById(R.id.user_binder_commit).performClick();
		// Binding finishes asynchronously; peek leaves the intent in the queue for the get that
		// follows.
		TestHost.waitFor(() -> Shadows.shadowOf(bind).peekNextStartedActivity() != null);
		assertEquals(MainTabActivity.class.getName(), Shadows.shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
		assertEquals("13912345678", reader.getString("mobile"));
	}

	@Test
	public void changePasswordShakesEmptyFieldsThenChangesItAndAsksToLogIn() throws Exception {
		Xs8_News_UserInfo_ChangePW change = Robolectric.buildActivity(Xs8_News_UserInfo_ChangePW.class).setup().get();
		// An empty commit animates the old-password container, and the test uses getAnimation() to
		// detect that shake.
		change.findViewById(R.id.user_binder_commit).performClick();
		assertNotNull(change.findViewById(R.id.user_change_passcontent_old).getAnimation());
		type(change, R.id.user_password_old, "123456");
		change.findViewById(R.id.user_binder_commit).performClick();
		assertNotNull(change.findViewById(R.id.user_change_passcontent_new).getAnimation());
		// With only the old password filled, the new-password group shakes and no screen is
		// started.
		assertNull(Shadows.shadowOf(change).peekNextStartedActivity());

		type(change, R.id.user_password, "abcdef");
		type(change, R.id.user_password_re, "abcdef");
		change.findViewById(R.id.user_binder_commit).performClick();
		// With all three fields filled, the screen finishes, starts the login screen and the
		// server record holds the new password.
		TestHost.waitFor(() -> change.isFinishing());
		Intent next = Shadows.shadowOf(change).getNextStartedActivity();
		assertEquals(Xs8_News_LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("abcdef", reader.getString("password"));
	}

	@Test
	public void changePasswordFillsTheStoredPasswordMasked() throws Exception {
		// A locally stored raw password for uid 1 is prefilled into the old-password field, which
		// is masked by a PasswordTransformationMethod.
		User user = new User();
		user.setUid(1);
		user.setRaw_pass("123456");
		DataCenterHelper.addUser(RuntimeEnvironment.getApplication(), user);
		Xs8_News_UserInfo_ChangePW change = Robolectric.buildActivity(Xs8_News_UserInfo_ChangePW.class).setup().get();
		EditText old = (EditText) change.findViewById(R.id.user_password_old);
		assertEquals("123456", old.getText().toString());
		assertTrue(old.getTransformationMethod() instanceof PasswordTransformationMethod);
	}
}
