package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import app.comment.R;

import cn.xs8.app.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Xs8_BindMobileActivityTest {

	@Before
	public void setUp() throws Exception {
		Accounts.setUp();
		Accounts.login("reader", "123456");
	}

	@Test
	public void showsTheBoundNumberRefusesABadOneAndBindsAGoodOne() throws Exception {
		Xs8_BindMobileActivity a = Robolectric.buildActivity(Xs8_BindMobileActivity.class).setup().get();
		EditText mobile = a.findViewById(R.id.user_mobile);
		TestHost.waitFor(() -> "13800000001".equals(mobile.getText().toString()));

		mobile.setText("12345678901");
		a.findViewById(R.id.user_binder_commit).performClick();
		assertEquals("手机号不正确，请检查重试...", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		mobile.setText(" 13912345678 ");
		a.findViewById(R.id.user_binder_commit).performClick();
		TestHost.waitFor(a::isFinishing);
		assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("13912345678", Accounts.user("reader").getString("mobile"));
	}
}
