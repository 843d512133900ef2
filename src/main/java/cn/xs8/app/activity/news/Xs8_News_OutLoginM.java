package cn.xs8.app.activity.news;

import android.app.Activity;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.User;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;

/**
 * Login with the id a third-party sign-in ("qq", "sina", "wechat") hands back: the server's
 * outsite login; an id no account is bound to gets a new account bound to it (quick sign-up).
 * Ends as the login screen's own login does.
 */
public class Xs8_News_OutLoginM implements HttpInterfaceListener {
	private final Activity mActivity;
	private final String mSite;
	private String mOpenId;

	public Xs8_News_OutLoginM(Activity activity, String site) {
		mActivity = activity;
		mSite = site;
	}

	public void outSiteLoging(String openId) {
		mOpenId = openId;
		new HttpInterfaceTask(mActivity, this).setMessage("正在登录...请稍后").execute(HttpInterface.TASK_USER_OUTSITE_LOGIN_STRING, openId, mSite);
	}

	@Override
	public void onResult(BeanParent bean) {
		if (bean.getErr_code() == AppConfig.CODE_OUTSITE_NOT_BIND) {
			new HttpInterfaceTask(mActivity, this).setMessage("正在登录...请稍后").execute(HttpInterface.TASK_QUICK_LOGIN_STRING, mOpenId, mSite);
		} else if (bean.isErr()) {
			ToastUtil.showToast(bean.getErr_code() == -1 ? "网络连接超时，请重试" : bean.getErr_msg());
		} else if (mActivity instanceof Xs8_News_LoginActivity) {
			((Xs8_News_LoginActivity) mActivity).login_ok_to_do((User) bean);
		}
	}
}
