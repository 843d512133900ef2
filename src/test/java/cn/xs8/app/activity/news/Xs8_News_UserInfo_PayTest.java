/*
 * Robolectric tests for the pay screens of the user with uid 1, whose server record starts with
 * 100 coins. setUp stores a local user for that uid and saves the uid, and tearDown resets the
 * static paid flag of QihooPayApp so one test's success cannot carry into the next. The app pay
 * flow sends an intent to the pay app and feeds that app's answer back through order360. The web
 * pay flow creates a server order and opens its page.
 */
package cn.xs8.app.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.utils.GeneralUtil;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360pp.qihoopay.QihooPayApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer;

/** the pay screens of the logged-in user "reader" (uid 1, 100 coins) */
@RunWith(RobolectricTestRunner.class)
public class Xs8_News_UserInfo_PayTest {
	/**
	 * The server from TestHost.setUp; its data holds the users and the orders the screens create.
	 */
	private StandInServer server;
	/**
	 * Server-side JSON of the first user, read to check the coin balance after each payment.
	 */
	private JSONObject reader;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = TestHost.setUp();
		reader = server.data.getJSONArray("users").getJSONObject(0);
		app = RuntimeEnvironment.getApplication();
		User user = new User();
		user.setUid(1);
		user.setUsername("reader");
		DataCenterHelper.addUser(app, user);
		GeneralUtil.saveUid(app, "1");
	}

	@After
	public void tearDown() {
		// QihooPayApp.setPaid changes static state, so it is reset after every test whether or not
		// the test passed.
		QihooPayApp.setPaid(false);
	}

	/** orders the amount, then the pay app answers the intent it was started with */
	private void order360(Xs8_News_Sinale_UserInfo_Pay_360 pay, int amount) throws Exception {
		// The amount is chosen by the id of its button; the click ends in an intent to the pay
		// app.
		pay.findViewById(amount).performClick();
		// The intent is started asynchronously; peek waits for it without taking it off the queue.
		TestHost.waitFor(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
		Intent intent = Shadows.shadowOf(pay).getNextStartedActivity();
		assertEquals("com.qihoopay.pay", intent.getAction());
		// answer replies to exactly the intent the screen sent; idling the main looper lets the
		// screen handle that reply before the toast is read.
		QihooPayApp.answer(app, intent);
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void pay360UnpaidLeavesTheCoinsAndPaidByTheTestAddsThem() throws Exception {
		PackageInfo payApp = new PackageInfo();
		payApp.packageName = "com.qihoo360pp.qihoopay";
		// Installing the pay app's package makes the screen use it instead of trying to download
		// it.
		Shadows.shadowOf(app.getPackageManager()).installPackage(payApp);
		Xs8_News_Sinale_UserInfo_Pay_360 pay = Robolectric.buildActivity(Xs8_News_Sinale_UserInfo_Pay_360.class).setup().get();

		order360(pay, R.id.xs8_news_userinfo_pay_10);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// An unpaid answer leaves the server balance at 100.
		assertEquals("100", reader.getString("coin"));

		QihooPayApp.setPaid(true);
		order360(pay, R.id.xs8_news_userinfo_pay_50);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// A paid 50 adds 5000 coins: 100 + 50 × 100 = 5100, so each unit of amount buys 100 coins.
		assertEquals("5100", reader.getString("coin"));
	}

	@Test
	public void pay360WithoutThePayAppTriesToFetchIt() throws Exception {
		// No package is installed here, so the click tries a download that fails with a toast, and
		// the balance stays unchanged.
		Xs8_News_Sinale_UserInfo_Pay_360 pay = Robolectric.buildActivity(Xs8_News_Sinale_UserInfo_Pay_360.class).setup().get();
		pay.findViewById(R.id.xs8_news_userinfo_pay_20).performClick();
		TestHost.waitFor(() -> "无法下载360支付，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("100", reader.getString("coin"));
	}

	@Test
	public void payOrdersAnAmountOpensItsPayPageAndTellsWhenClosed() throws Exception {
		ActivityController<Xs8_News_UserInfo_Pay> controller = Robolectric.buildActivity(Xs8_News_UserInfo_Pay.class).setup();
		Xs8_News_UserInfo_Pay pay = controller.get();
		// The screen's text shows the balance of 100 once the server replies.
		TestHost.waitFor(() -> ((android.widget.TextView) pay.findViewById(R.id.xs8_news_pay_context)).getText().toString().contains("100"));
		pay.findViewById(R.id.xs8_news_pay_amount_50).performClick();
		TestHost.waitFor(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
		Intent page = Shadows.shadowOf(pay).getNextStartedActivity();
		// The click created the first order on the server, and its money field records the chosen
		// 50.
		JSONObject order = server.data.getJSONArray("orders").getJSONObject(0);
		assertEquals("50", order.getString("money"));
		assertTrue(page.getStringExtra("url").contains("order_id=" + order.getString("order_id")));
		// Pause, stop and destroy run in lifecycle order; after destroy the screen has broadcast
		// BROADCAST_PAY_ID.
		controller.pause().stop().destroy();
		assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> Xs8_News_UserInfo_Pay.BROADCAST_PAY_ID.equals(i.getAction())));
	}
}
