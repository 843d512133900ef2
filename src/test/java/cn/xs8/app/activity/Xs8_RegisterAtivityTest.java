package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import app.comment.R;

import cn.xs8.app.TestHost;
import cn.xs8.app.reader.content.IntentAlipay;
import cn.xs8.app.utils.GeneralUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Xs8_RegisterAtivityTest {

	@Before
	public void setUp() throws Exception {
		Accounts.setUp();
	}

	@Test
	public void signUpMakesTheAccountThatThenLogsIn() throws Exception {
		Xs8_RegisterAtivity a = Robolectric.buildActivity(Xs8_RegisterAtivity.class).setup().get();
		Accounts.type(a, R.id.user_username, "newbie");
		Accounts.type(a, R.id.user_password, "pw1");
		Accounts.type(a, R.id.user_password_re, "pw2");
		a.findViewById(R.id.user_reg_commit_btn).performClick();
		assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		assertNull(Accounts.user("newbie"));

		Accounts.type(a, R.id.user_password, "pw1");
		Accounts.type(a, R.id.user_password_re, "pw1");
		a.findViewById(R.id.user_reg_commit_btn).performClick();
		TestHost.waitFor(a::isFinishing);
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
		assertNotNull(Accounts.user("newbie"));
		assertFalse(Accounts.login("newbie", "pw1").isErr());
		assertEquals(1001, Accounts.login("newbie", "wrong").getErr_code());
	}

	@Test
	public void startedWithPayProviderExtrasItBindsTheAccountToThatId() throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Xs8_RegisterAtivity.class);
		new IntentAlipay("code1", "2088001").writeToIntent(intent);
		Xs8_RegisterAtivity a = Robolectric.buildActivity(Xs8_RegisterAtivity.class, intent).setup().get();
		Accounts.type(a, R.id.user_username, "reader");
		Accounts.type(a, R.id.user_password, "123456");
		Accounts.type(a, R.id.user_password_re, "123456");
		a.findViewById(R.id.user_reg_commit_btn).performClick();
		TestHost.waitFor(a::isFinishing);
		assertEquals("绑定成功，请登录", ShadowToast.getTextOfLatestToast());
		assertEquals("2088001", Accounts.user("reader").getString("outsite_uid"));
		assertEquals("alipay", Accounts.user("reader").getString("outsite"));
		assertEquals("1", GeneralUtil.getUid(a));
	}
}
