package cn.xs8.app.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.xs8.app.content.BeanParent;

/**
 * Runs one server task off the UI thread and hands its bean to the listener on the UI thread.
 * execute(taskName, args...): the args are those of the HttpInterfaceWrap call, in the order
 * the screens send them.
 */
public class HttpInterfaceTask extends AsyncTask<String, Void, BeanParent> {

	private HttpInterfaceListener listener;
	private ProgressDialog dialog;
	private String message = "正在加载...";

	public HttpInterfaceTask(Context context) {
		this(context, null, false);
	}

	public HttpInterfaceTask(Context context, HttpInterfaceListener listener) {
		this(context, listener, true);
	}

	public HttpInterfaceTask(Context context, HttpInterfaceListener listener, boolean showDialog) {
		this.listener = listener;
		if (showDialog && context instanceof Activity)
			dialog = new ProgressDialog(context);
	}

	public HttpInterfaceTask setMessage(String message) {
		this.message = message;
		return this;
	}

	@Override
	protected void onPreExecute() {
		if (dialog != null) {
			dialog.setMessage(message);
			dialog.show();
		}
	}

	@Override
	protected BeanParent doInBackground(String... params) {
		BeanParent bean;
		try {
			bean = run(params[0], params);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		if (bean == null) {
			bean = new BeanParent();
			bean.setErr_code(-1);
		}
		return bean;
	}

	private static String arg(String[] p, int i) {
		return i < p.length ? p[i] : null;
	}

	private BeanParent run(String task, String[] p) {
		switch (task) {
		case HttpInterface.TASK_USER_LOGING_STRING:
			return HttpInterfaceWrap.user_Login(arg(p, 1), arg(p, 2));
		case HttpInterface.TASK_USER_SIGNUP_STRING:
			return HttpInterfaceWrap.user_Signup(arg(p, 1), arg(p, 2));
		case HttpInterface.TASK_USER_COIN_STRING:
			return HttpInterfaceWrap.user_Coin(arg(p, 1));
		case HttpInterface.TASK_USER_PUNCH_STRING:
			return HttpInterfaceWrap.user_Punch(arg(p, 1));
		case HttpInterface.TASK_USER_REWARD_STRING:
			return HttpInterfaceWrap.user_Reward(arg(p, 1), arg(p, 2), arg(p, 3));
		case HttpInterface.TASK_USER_COMMENT_STRING:
			return HttpInterfaceWrap.user_Comment(arg(p, 1), arg(p, 2), arg(p, 3));
		case HttpInterface.TASK_USER_FEEDBACK_STRING:
			// the screens send (uid, contact, content)
			return HttpInterfaceWrap.user_Feedback(arg(p, 1), arg(p, 3), arg(p, 2));
		case HttpInterface.TASK_USER_FAVORITE_ADD_STRING:
			return HttpInterfaceWrap.user_Favorite_Add(arg(p, 1), arg(p, 2));
		case HttpInterface.TASK_USER_GET_ALIPAY_INFO_STRING:
			return HttpInterfaceWrap.user_get_alipay_info(arg(p, 1));
		case HttpInterface.TASK_USER_GET_MOBILE:
			return HttpInterfaceWrap.user_getMobile(arg(p, 1));
		case HttpInterface.TASK_USER_BIND_MOBILE:
			return HttpInterfaceWrap.user_BindMobile(arg(p, 1), arg(p, 2));
		case HttpInterface.TASK_USER_CHANGE_PASS:
			return HttpInterfaceWrap.user_ChangePass(arg(p, 1), arg(p, 2), arg(p, 3));
		case HttpInterface.TASK_USER_UPLOAD_AVATAR:
			return HttpInterfaceWrap.user_UploadAvatar(arg(p, 1), arg(p, 2));
		case HttpInterface.TASK_BOOK_INFO_STRING:
			return HttpInterfaceWrap.book_info(arg(p, 1));
		case HttpInterface.TASK_BOOK_CHECKUPDATE_STRING:
			return HttpInterfaceWrap.book_check_updata(arg(p, 1));
		case HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING:
			return HttpInterfaceWrap.book_chapter_list(arg(p, 1));
		case HttpInterface.TASK_BOOK_CHAPTER_GET_STRING:
			return HttpInterfaceWrap.book_chapter_get(arg(p, 1), arg(p, 2));
		case HttpInterface.TASK_SYS_VERSION_STRING:
			return HttpInterfaceWrap.sys_Version();
		case HttpInterface.TASK_SYS_POP_STRING:
			return HttpInterfaceWrap.sys_Pop();
		case HttpInterface.TASK_SMS_PRICE_STRING:
			return HttpInterfaceWrap.sys_price();
		case HttpInterface.TASK_QUICK_LOGIN_STRING:
			return HttpInterfaceWrap.user_Quick_Login(arg(p, 1), arg(p, 2), arg(p, 3), arg(p, 4), arg(p, 5), arg(p, 6));
		case HttpInterface.TASK_USER_OUTSITE_LOGIN_STRING:
			return HttpInterfaceWrap.user_outsite_login(arg(p, 1), arg(p, 2));
		case HttpInterface.TASK_BOOK_CHAPTER_GETVIP_STRING:
			return HttpInterfaceWrap.book_Get_Vip(arg(p, 1), arg(p, 2), arg(p, 3));
		case HttpInterface.TASK_VIP_SUBSCIBE_STRING:
			return HttpInterfaceWrap.vip_subscibe(arg(p, 1), arg(p, 2), arg(p, 3));
		case HttpInterface.TASK_USER_BALLOT_STRING:
			return HttpInterfaceWrap.user_ballot(arg(p, 1), arg(p, 2));
		case HttpInterface.TASK_USER_BINDER_USER_STRING:
			return HttpInterfaceWrap.user_bind_user(arg(p, 1), arg(p, 2), arg(p, 3), arg(p, 4), arg(p, 5), null, null);
		case HttpInterface.TASK_SYS_ALIPAY_ORDER_STRING:
			return HttpInterfaceWrap.sys_Alipy_Order(arg(p, 1), arg(p, 2), arg(p, 3), arg(p, 4));
		case HttpInterface.TASK_BOOK_ALL_INFO_STRING:
			return HttpInterfaceWrap.book_all_info(arg(p, 1));
		default:
			return null;
		}
	}

	@Override
	protected void onPostExecute(BeanParent result) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		if (listener != null)
			listener.onResult(result);
	}

	public HttpInterfaceTask setListener(HttpInterfaceListener listener) {
		this.listener = listener;
		return this;
	}

	/** runs a task on the calling thread, for work that is already off the UI thread */
	public static BeanParent execSync(String... params) {
		return new HttpInterfaceTask(null).doInBackground(params);
	}
}
