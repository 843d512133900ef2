/*
 * Offers three reward buttons. Each tap sends TASK_USER_REWARD with the uid, the bid and the
 * amount, which is read from the tapped button's tag. The dialog closes only on success.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import cn.xs8.app.R;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.utils.GeneralUtil;

/** rewards a book's author with coins (TASK_USER_REWARD); the buttons' tags are the amounts */
public class RewardDialog extends Dialog implements View.OnClickListener {
	private final Activity activity;
	private final String bid;

	public RewardDialog(Activity activity, String bid) {
		super(activity);
		this.activity = activity;
		this.bid = bid;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xs8_news_reward_dialog);
		// All three buttons share this listener; only their tags tell the amounts apart.
		for (int id : new int[] { R.id.xs8_news_reward_10, R.id.xs8_news_reward_50, R.id.xs8_news_reward_100 })
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Login is checked on every tap, because nothing stops this dialog from being shown to a
		// logged-out user.
		if (!GeneralUtil.isLogin(activity)) {
			ToastUtil.showToast("请先登录");
			return;
		}
		// The tag is cast to String, so each button's tag has to be a string, as android:tag in a
		// layout is.
		new HttpInterfaceTask(activity, new HttpInterfaceListener() {
			@Override
			public void onResult(BeanParent bean) {
				if (bean.isErr()) {
					ToastUtil.showToast(bean.getErr_msg() != null ? bean.getErr_msg() : "打赏失败");
				} else {
					ToastUtil.showToast("打赏成功，感谢支持");
					dismiss();
				}
			}
		}).execute(HttpInterface.TASK_USER_REWARD_STRING, GeneralUtil.getUid(activity), bid, (String) v.getTag());
	}
}
