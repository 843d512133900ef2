package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.TestHost;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class Xs8_AlipayActivityTest {

	@Before
	public void setUp() throws Exception {
		Accounts.setUp();
	}

	@After
	public void tearDown() {
		PayTask.setPaid(false);
	}

	@Test
	public void anOrderIsMadeAndStaysUnpaidUnlessTheProviderPays() throws Exception {
		Xs8_AlipayActivity a = Robolectric.buildActivity(Xs8_AlipayActivity.class).setup().get();
		a.findViewById(R.id.alipay_20).performClick();
		assertEquals("cn.xs8.app.activity.news.Xs8_News_LoginActivity", Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		Accounts.login("reader", "123456");
		TextView result = a.findViewById(R.id.alipay_result);
		a.findViewById(R.id.alipay_20).performClick();
		TestHost.waitFor(() -> result.getText().length() > 0);
		assertEquals("订单o1未支付", result.getText().toString());
		assertEquals("20", TestHost.server.data.getJSONArray("orders").getJSONObject(0).getString("money"));
		assertFalse(TestHost.server.data.getJSONArray("orders").getJSONObject(0).getBooleanValue("paid"));
		assertEquals("100", Accounts.user("reader").getString("coin"));

		PayTask.setPaid(true);
		a.findViewById(R.id.alipay_50).performClick();
		TestHost.waitFor(() -> result.getText().toString().startsWith("充值成功"));
		assertEquals("充值成功：50元", result.getText().toString());
	}
}
