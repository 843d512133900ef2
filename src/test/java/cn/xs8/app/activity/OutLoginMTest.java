package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import cn.xs8.app.TestHost;
import cn.xs8.app.reader.content.IntentAlipay;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.utils.GeneralUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OutLoginMTest {

	@Before
	public void setUp() throws Exception {
		Accounts.setUp();
	}

	@Test
	public void anUnknownIdGoesOnToBindAndABoundOneLogsIn() throws Exception {
		Xs8_AlipayActivity host = Robolectric.buildActivity(Xs8_AlipayActivity.class).setup().get();
		new OutLoginM(host, "alipay", "code9").outSiteLoging("2088009");
		TestHost.waitFor(() -> Shadows.shadowOf(host).peekNextStartedActivity() != null);
		Intent bind = Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(Xs8_RegisterAtivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("2088009", new IntentAlipay(bind).getAlipay_user_id());
		assertNull(GeneralUtil.getUid(host));

		Accounts.user("reader").put("outsite_uid", "2088009");
		Accounts.user("reader").put("outsite", "alipay");
		new OutLoginM(host, "alipay", "code9").outSiteLoging("2088009");
		TestHost.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", GeneralUtil.getUid(host));
		assertEquals("2088009", GlobeSet.getInstance(host).getLogingUid(true));
	}
}
