/*
 * Shows a title-less dialog where a logged-in user types a comment on a book. On send, it posts
 * TASK_USER_COMMENT with the uid, the bid and the trimmed text. It closes only when the server
 * reports success.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import cn.xs8.app.R;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.utils.GeneralUtil;

/** writes a comment on a book (TASK_USER_COMMENT) */
public class CommentDialog extends Dialog implements View.OnClickListener {
	private final Activity activity;
	private final String bid;

	public CommentDialog(Activity activity, String bid) {
		super(activity);
		this.activity = activity;
		this.bid = bid;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xs8_news_comment_dialog);
		findViewById(R.id.xs8_news_comment_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimming makes a comment of only spaces count as empty.
		String content = ((EditText) findViewById(R.id.xs8_news_comment_content)).getText().toString().trim();
		// Login is checked before content, so a logged-out user sees 请先登录 even when the box is
		// empty.
		if (!GeneralUtil.isLogin(activity)) {
			ToastUtil.showToast("请先登录");
		} else if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast("评论内容不能为空");
		} else {
			new HttpInterfaceTask(activity, new HttpInterfaceListener() {
				@Override
				public void onResult(BeanParent bean) {
					// On failure the dialog and the typed text stay, so the user can send again; a
					// null err_msg falls back to 评论失败.
					if (bean.isErr()) {
						ToastUtil.showToast(bean.getErr_msg() != null ? bean.getErr_msg() : "评论失败");
					} else {
						ToastUtil.showToast("评论成功");
						dismiss();
					}
				}
			}).execute(HttpInterface.TASK_USER_COMMENT_STRING, GeneralUtil.getUid(activity), bid, content);
		}
	}
}
