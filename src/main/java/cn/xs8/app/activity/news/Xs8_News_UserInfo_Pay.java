/*
 * Pay screen: on open it fetches the coin balance for a logged-in user. Each amount button places
 * an order for that amount, and the returned order id opens the web pay page. Both tasks report to
 * the same onResult, which tells them apart by the bean's type. Whenever the screen is destroyed
 * it sends BROADCAST_PAY_ID, whether or not anything was paid.
 */
package cn.xs8.app.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.xs8.app.R;
import cn.xs8.app.content.AliPayBean;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.utils.GeneralUtil;

/**
 * The pay screen: the balance and the amounts; an amount places an order with the server and
 * opens the order's pay page. Closing it sends BROADCAST_PAY_ID, on which the reader re-reads
 * the balance.
 */
public class Xs8_News_UserInfo_Pay extends Xs8_News_BaseOtherActivity implements HttpInterfaceListener {
	public static String BROADCAST_PAY_ID = "cn.xs8.app.PAY";

	private static final int[] AMOUNT_IDS = { R.id.xs8_news_pay_amount_10, R.id.xs8_news_pay_amount_50, R.id.xs8_news_pay_amount_100 };
	/**
	 * Parallel to AMOUNT_IDS: the button at index i orders AMOUNTS[i], so the second button orders
	 * 50.
	 */
	private static final String[] AMOUNTS = { "10", "50", "100" };

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_userinfo_pay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle(getString(R.string.userinfo_pay));
		for (int id : AMOUNT_IDS)
			regThis(id);
		if (isLogined() && checkNetwork())
			new HttpInterfaceTask(this, this, false).execute(HttpInterface.TASK_USER_COIN_STRING, GeneralUtil.getUid(this));
	}

	@Override
	public void onResult(BeanParent bean) {
		// A reply that is neither an error nor a User or an order is ignored.
		if (bean instanceof User && !bean.isErr())
			((TextView) findViewById(R.id.xs8_news_pay_context)).setText("余额：" + ((User) bean).getCoin() + " 书币");
		else if (bean instanceof AliPayBean.PayOrder && !bean.isErr())
			openOrder((AliPayBean.PayOrder) bean);
		else if (bean.isErr())
			showText(bean.getErr_code() == -1 ? "网络连接超时，请重试" : bean.getErr_msg());
	}

	private void openOrder(AliPayBean.PayOrder order) {
		Intent intent = new Intent(this, Xs8_News_WebViewToOthre.class);
		// The order id goes into the pay page's query, and client_auth is sent empty.
		intent.putExtra("url", AppConfig.getHost() + "wap/pay.html?order_id=" + order.getOrder_id() + "&client_auth=");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Lets the base close the screen on the nav back button before the amount check.
		super.onClick(v);
		for (int i = 0; i < AMOUNT_IDS.length; i++) {
			if (v.getId() != AMOUNT_IDS[i])
				continue;
			User user = DataCenterHelper.getUserInfo(this, GeneralUtil.getUid(this));
			// Without stored user info for the uid, the user is sent to the login screen instead
			// of ordering.
			if (user == null)
				ActivityM.toLoginActivity(this, null);
			else if (checkNetwork())
				new HttpInterfaceTask(this, this).setMessage("正在生成订单，请稍后")
						.execute(HttpInterface.TASK_SYS_ALIPAY_ORDER_STRING, GeneralUtil.getUid(this), user.getUsername(), AMOUNTS[i]);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sendBroadcast(new Intent(BROADCAST_PAY_ID));
	}
}
