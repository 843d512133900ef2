/*
 * Runs one named server task on a background thread and delivers its bean on the UI thread.
 * doInBackground hands the arguments to run, which switches on the task name and calls the
 * matching HttpInterfaceWrap method, or the generic call helper for methods with no wrapper. A
 * thrown exception or a null result becomes a BeanParent with code -1, so a set listener always
 * receives a bean. An optional progress dialog is shown in onPreExecute and dismissed in
 * onPostExecute before the listener fires. execSync runs the same dispatch on the caller's thread.
 */
package cn.xs8.app.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.BookSearch;
import cn.xs8.app.content.Main;
import cn.xs8.app.content.Qihoopay;
import cn.xs8.app.content.SplashAd;
import cn.xs8.app.content.User;
import cn.xs8.app.content.UserLog;
import cn.xs8.app.content.UserRed;

/**
 * Runs one server task off the UI thread and hands its bean to the listener on the UI thread.
 * execute(taskName, args...): the args are those of the HttpInterfaceWrap call, in the order
 * the screens send them.
 */
public class HttpInterfaceTask extends AsyncTask<String, Void, BeanParent> {

	/**
	 * May be null; the result is then dropped.
	 */
	private HttpInterfaceListener listener;
	private ProgressDialog dialog;
	/**
	 * Shown in the dialog; setMessage must come before execute, since onPreExecute reads it there.
	 */
	private String message = "正在加载...";

	/**
	 * No listener and no dialog; execSync uses this with a null context.
	 */
	public HttpInterfaceTask(Context context) {
		this(context, null, false);
	}

	public HttpInterfaceTask(Context context, HttpInterfaceListener listener) {
		this(context, listener, true);
	}

	/**
	 * A non-Activity context, such as the application, gets no dialog.
	 */
	public HttpInterfaceTask(Context context, HttpInterfaceListener listener, boolean showDialog) {
		this.listener = listener;
		// no dialog for a task started off the UI thread (the reader's loading thread starts some)
		if (showDialog && context instanceof Activity && Looper.myLooper() == Looper.getMainLooper())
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
		// Exceptions from the call, and the null returned for an unknown task name, both become
		// code -1, which onPostExecute passes on like any other bean.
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

	/**
	 * Missing trailing arguments read as null, so a short execute call reaches the wrapper with
	 * nulls instead of failing on the array index.
	 */
	private static String arg(String[] p, int i) {
		return i < p.length ? p[i] : null;
	}

	/**
	 * p[0] is the task name itself, so the task's own arguments start at index 1; e.g.
	 * execute(TASK_BOOK_CHAPTER_GET_STRING, "12", "3,4") calls book_chapter_get("12", "3,4"). A
	 * null task name throws at the switch and also ends as -1.
	 */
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
		case HttpInterface.TASK_USER_BINDER_USER_STRING:
			// The last two wrapper arguments are always null from this path.
			return HttpInterfaceWrap.user_bind_user(arg(p, 1), arg(p, 2), arg(p, 3), arg(p, 4), arg(p, 5), null, null);
		case HttpInterface.TASK_USER_OUTSITE_LOGIN_STRING:
			return HttpInterfaceWrap.user_outsite_login(arg(p, 1), arg(p, 2));
		case HttpInterface.TASK_SYS_ALIPAY_ORDER_STRING:
			return HttpInterfaceWrap.sys_Alipy_Order(arg(p, 1), arg(p, 2), arg(p, 3), arg(p, 4));
		case HttpInterface.TASK_BOOK_ALL_INFO_STRING:
			return HttpInterfaceWrap.book_all_info(arg(p, 1));
		case HttpInterface.TASK_QUICK_LOGIN_STRING:
			return HttpInterfaceWrap.user_Quick_Login(arg(p, 1), arg(p, 2), arg(p, 3), arg(p, 4), arg(p, 5), arg(p, 6));
		case HttpInterface.TASK_BOOK_CHAPTER_GETVIP_STRING:
			return HttpInterfaceWrap.book_Get_Vip(arg(p, 1), arg(p, 2), arg(p, 3));
		case HttpInterface.TASK_VIP_SUBSCIBE_STRING:
			return HttpInterfaceWrap.vip_subscibe(arg(p, 1), arg(p, 2), arg(p, 3));
		case HttpInterface.TASK_USER_BALLOT_STRING:
			return HttpInterfaceWrap.user_ballot(arg(p, 1), arg(p, 2));
		case HttpInterface.TASK_SYS_360_ORDER_STRING:
			// These cases go through call with name-value pairs in its order; a null value is sent
			// as an empty string.
			return call(Qihoopay.class, "sys.360_pre_order", "uid", arg(p, 1), "username", arg(p, 2), "money", arg(p, 3));
		case HttpInterface.TASK_SPLASH_GET_AD:
			return call(SplashAd.class, "sys.splash_ad");
		case HttpInterface.TASK_STORE_HOME_STRING:
			return call(Main.class, "store.home");
		case HttpInterface.TASK_USER_INFO_STRING:
			return call(UserRed.class, "user.info", "uid", arg(p, 1));
		case HttpInterface.TASK_USER_MY_TICKETS_STRING:
			return call(User.class, "user.my_tickets", "uid", arg(p, 1));
		case HttpInterface.TASK_BOOK_SEARCH_STRING:
			return call(BookSearch.class, "book.search", "keyword", arg(p, 1), "mold", arg(p, 2));
		case HttpInterface.TASK_USER_LOG_STRING:
			// Here p[1] is the server method name itself, not a parameter.
			return call(UserLog.class, arg(p, 1), "uid", arg(p, 2));
		default:
			return null;
		}
	}

	@Override
	protected void onPostExecute(BeanParent result) {
		// Dismissed before the listener runs, so the dialog is gone by the time the listener
		// reacts.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		if (listener != null)
			listener.onResult(result);
	}

	public HttpInterfaceTask setListener(HttpInterfaceListener listener) {
		this.listener = listener;
		return this;
	}

	/** a signed server method that the store API (HttpInterfaceWrap) lacks: name-value params, the reply in cls */
	private static <T extends BeanParent> T call(Class<T> cls, String method, String... params) {
		Xapi xapi = new Xapi();
		xapi.setContext(HttpInterface.getContext());
		// Pairs are read two at a time, and a trailing name with no value is dropped; e.g.
		// ("uid","5","x") sends only uid=5.
		for (int i = 0; i + 1 < params.length; i += 2)
			xapi.addParam(params[i], params[i + 1] == null ? "" : params[i + 1]);
		try {
			// cls needs an accessible no-argument constructor, and its instance only carries an
			// error back; a reflection failure is rethrown as IllegalStateException, which
			// doInBackground turns into -1.
			return HttpInterface.nomalBean(cls.newInstance(), xapi.run(method, true), cls);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** runs a task on the calling thread, for work that is already off the UI thread */
	public static BeanParent execSync(String... params) {
		// The bean is returned on the calling thread with no dialog and no listener; failures
		// still come back as code -1.
		return new HttpInterfaceTask(null).doInBackground(params);
	}
}
