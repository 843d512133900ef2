/*
 * Recharge screen: each amount button places an order through the server task. The order listener
 * hands the returned order id to the provider's PayTask and writes the outcome to the result view.
 * Tapping without a stored uid sends the user to login instead.
 */
package cn.xs8.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.content.AliPayBean;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.utils.GeneralUtil;

import com.alipay.sdk.app.PayTask;

/**
 * Recharge through the pay provider: an amount is chosen, the server makes the order, the
 * provider pays it.
 */
public class Xs8_AlipayActivity extends Xs8_BaseActivity {

	private TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle("充值");
		showTopNavBack(true);
		result = (TextView) findViewById(R.id.alipay_result);
		// Only these four buttons report to onClick, so the click handler treats any view it
		// receives as an amount button.
		for (int id : new int[] { R.id.alipay_10, R.id.alipay_20, R.id.alipay_50, R.id.alipay_100 })
			findViewById(id).setOnClickListener(this);
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_alipay;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String uid = GeneralUtil.getUid(this);
		if (uid == null) {
			ActivityM.toLoginActivity(this, "bottom");
			return;
		}
		User user = DataCenterHelper.getUserInfo(this, uid);
		// The amount comes from the tapped view's tag, so each button's tag in the layout must
		// hold its amount. A missing stored user sends an empty username.
		new HttpInterfaceTask(this, orderListener).setMessage("正在下单...").execute(HttpInterface.TASK_SYS_ALIPAY_ORDER_STRING,
				uid, user == null ? "" : user.getUsername(), String.valueOf(v.getTag()), "");
	}

	HttpInterfaceListener orderListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			AliPayBean.PayOrder order = (AliPayBean.PayOrder) bean;
			if (order.isErr()) {
				result.setText(order.getErr_code() == -1 ? "连接超时" : order.getErr_msg());
			} else if ("9000".equals(new PayTask(Xs8_AlipayActivity.this).pay(order.getOrder_id()))) {
				result.setText("充值成功：" + order.getManey() + "元");
			} else {
				result.setText("订单" + order.getOrder_id() + "未支付");
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back finishes the screen directly; the base nav-bar back button also lands here because
		// it dispatches the back key.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
