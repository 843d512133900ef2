/*
 * Shows a title-less dialog whose vote button sends TASK_USER_BALLOT with the user's uid and this
 * book's bid. startShow checks login first, so a logged-out user gets a toast instead of the
 * dialog. The reply is shown as a toast, and the dialog closes only when the vote succeeds.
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

/** votes one of the user's monthly tickets to a book */
public class BallotDialog extends Dialog implements View.OnClickListener {
	private final Activity activity;
	private final String bid;

	public BallotDialog(Activity activity, String bid) {
		super(activity);
		this.activity = activity;
		this.bid = bid;
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xs8_news_ballot_dialog);
		findViewById(R.id.xs8_news_ballot_vote).setOnClickListener(this);
	}

	/** shows the dialog, or asks a logged-out user to log in first */
	public void startShow() {
		if (GeneralUtil.isLogin(activity))
			show();
		else
			ToastUtil.showToast("请先登录");
	}

	@Override
	public void onClick(View v) {
		new HttpInterfaceTask(activity, new HttpInterfaceListener() {
			@Override
			public void onResult(BeanParent bean) {
				// The server's err_msg is preferred, with 投票失败 used when it is null.
				ToastUtil.showToast(bean.isErr() ? (bean.getErr_msg() != null ? bean.getErr_msg() : "投票失败") : "投票成功");
				// On failure the dialog stays open so the user can vote again.
				if (!bean.isErr())
					dismiss();
			}
		}).execute(HttpInterface.TASK_USER_BALLOT_STRING, GeneralUtil.getUid(activity), bid);
	}
}
