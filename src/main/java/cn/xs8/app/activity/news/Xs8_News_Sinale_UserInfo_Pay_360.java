/*
 * Lets a logged-in user top up a fixed amount through an external payment app. Each amount button
 * maps by index from viewId to money, and a tap requests an order from the server. On success
 * startApp() registers a broadcast receiver keyed by the returned token, then either launches the
 * installed payment app or installs it. Installing tries a bundled asset first and, if that copy
 * fails, an online download reported through DownloadApkHandler. The receiver toasts the outcome
 * and is unregistered in onDestroy().
 */
package cn.xs8.app.activity.news;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Qihoopay;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.utils.GeneralUtil;

import com.qihoo360pp.download.DemoApkDownload;
import com.qihoo360pp.download.DemoConfig;
import com.qihoo360pp.download.DemoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class Xs8_News_Sinale_UserInfo_Pay_360 extends Xs8_News_UserInfo_Pay {
	private static final String MER_CODE = "YOUR_MERCHANT_CODE";
	private ProgressDialog mOnlineInstallDialog;
	private ResultReceiver mResultReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle(getString(R.string.userinfo_pay));
		initView();

	}

	private TextView tv;
	/**
	 * viewId and money are parallel arrays: the button at index i charges money[i], so the third
	 * button sends "50". Their lengths must match.
	 */
	private int viewId[] = { R.id.xs8_news_userinfo_pay_10, R.id.xs8_news_userinfo_pay_20, R.id.xs8_news_userinfo_pay_50, R.id.xs8_news_userinfo_pay_100, R.id.xs8_news_userinfo_pay_200, R.id.xs8_news_userinfo_pay_500 };
	private String money[] = { "10", "20", "50", "100", "200", "500" };

	private void initView() {
		tv = (TextView) findViewById(R.id.xs8_news_pay_context);
		tv.setText("360支付");
		// Buttons absent from the inflated layout are skipped, so a layout may offer only some
		// amounts.
		for (int i = 0; i < viewId.length; i++) {
			if (findViewById(viewId[i]) != null) {
				findViewById(viewId[i]).setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		for (int i = 0; i < viewId.length; i++) {
			if (v.getId() == viewId[i]) {
				qihoopay(money[i]);
			}
		}

	}

	/**
	 * The order request is sent only when a uid is stored and user info loads for it; otherwise
	 * the tap does nothing. The task gets uid, username, amount and null, in that order.
	 */
	public void qihoopay(String money) {
		String uid = GeneralUtil.getUid(this);
		if (uid != null && !uid.equals("")) {
			User loginUser = new User();
			loginUser = DataCenterHelper.getUserInfo(this, uid);
			if (loginUser != null && !loginUser.equals("")) {
				new HttpInterfaceTask(this, mGetQihooPayOrderListener).setMessage("正在生成订单，请稍后").execute(HttpInterface.TASK_SYS_360_ORDER_STRING, uid, loginUser.getUsername(), money, null);
			}
		}
	}

	/**
	 * Error code -1 is shown as a network timeout and other errors show the server's message.
	 * Success hands the token and seckey to startApp().
	 */
	protected HttpInterfaceListener mGetQihooPayOrderListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			Qihoopay user = (Qihoopay) bean;
			if (user.isErr()) {
				if (user.getErr_code() == -1) {
					showText("网络连接超时，请重试");
				} else {
					showText(((Qihoopay) bean).getErr_msg());
				}
			} else {
				Xs8_Log.log_e(bean, bean.toString());
				Qihoopay qihoopay = (Qihoopay) bean;
				startApp(qihoopay.getToken(), qihoopay.getSeckey());
			}

		}
	};

	/**
	 * 调用360收银台.
	 * 
	 * @param token
	 *            由服务端返回的标识信息
	 * @param seckey
	 *            支付凭证
	 */
	private void startApp(String token, String seckey) {
		// The receiver is registered before the payment app can be launched, so its result
		// broadcast finds a listener. If the payment app is absent, the asset is copied into the
		// cache dir and the user is asked to install it; an IOException from the copy falls back
		// to a progress dialog and an online update check.
		registResultReceiver(token);
		String action = getPayAction();
		if (TextUtils.isEmpty(action)) {// 未安装360支付
			DemoConfig.APKPATH = getCacheDir().getAbsolutePath() + "/tempqihoopay.apk";
			try {
				copyApkFromAssets("QihooPay.apk");
				showInstallConfirmDialog(this);
			} catch (IOException e) {
				showOnlineInstallDialog();
				DemoApkDownload apkDown = new DemoApkDownload(this, new DownloadApkHandler(this));
				apkDown.checkUpdate(MER_CODE);// 这里填写商户编号
			}
		} else {// 已安装360支付，则启动360支付
			Intent intent = new Intent(action);
			intent.setPackage("com.qihoo360pp.qihoopay");
			intent.putExtra("token", token);// 由商户服务端返回的标识信息，必填
			intent.putExtra("seckey", seckey);// 支付秘钥，必填
			intent.putExtra("pkg", getPackageName());// 传入当前包名，必填
			startActivity(intent);
		}
	}

	private void registResultReceiver(String token) {
		// The action is the token followed by "com.qihoopay.result", so only broadcasts for this
		// order's token match.
		IntentFilter filter = new IntentFilter(token + "com.qihoopay.result");
		mResultReceiver = new ResultReceiver();
		registerReceiver(mResultReceiver, filter);
	}

	/**
	 * Reads pay_state from the extras: 100 shows success, 200 failure, and any other value an
	 * unknown-state toast.
	 */
	private class ResultReceiver extends BroadcastReceiver {
		private static final String PAY_STATE = "pay_state";
		private static final int CODE_SUCCESS = 100;
		private static final int CODE_FAILED = 200;

		public void onReceive(Context context, Intent intent) {
			int payState = intent.getExtras().getInt(PAY_STATE);
			if (payState == CODE_SUCCESS) {
				Toast.makeText(Xs8_News_Sinale_UserInfo_Pay_360.this, "支付成功", Toast.LENGTH_SHORT).show();
			} else if (payState == CODE_FAILED) {
				Toast.makeText(Xs8_News_Sinale_UserInfo_Pay_360.this, "支付失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(Xs8_News_Sinale_UserInfo_Pay_360.this, "未知情况", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregistResultReceiver();
	}

	/**
	 * Unregisters only when a receiver was registered; the field holds the most recent
	 * registration.
	 */
	private void unregistResultReceiver() {
		if (mResultReceiver != null) {
			unregisterReceiver(mResultReceiver);
		}
	}

	/**
	 * 
	 * @return null 未安装360支付；否则为启动用的action
	 */
	private String getPayAction() {
		List<PackageInfo> pkgList = getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : pkgList) {
			if (info.packageName.equalsIgnoreCase("com.qihoo360pp.qihoopay")) {
				return "com.qihoopay.pay";
			}
		}
		return null;
	}

	/**
	 * Copies in 1 KB chunks until read() returns no more bytes. An IOException propagates to
	 * startApp(), which then switches to online download.
	 */
	private void copyApkFromAssets(String fileName) throws IOException {
		int byteread = 0;
		InputStream is = getAssets().open(fileName);
		File file = new File(DemoConfig.APKPATH);
		file.createNewFile();
		FileOutputStream fos = new FileOutputStream(file);
		byte[] temp = new byte[1024];
		while ((byteread = is.read(temp)) > 0) {
			fos.write(temp, 0, byteread);
		}
		fos.close();
		is.close();
	}

	/**
	 * 弹出安装确认框（已拷贝360支付安装包到本地）.
	 * 
	 * @param context
	 */
	private void showInstallConfirmDialog(final Context context) {
		AlertDialog.Builder installDialog = new AlertDialog.Builder(context);
		installDialog.setTitle("提示");
		installDialog.setMessage("为了保证您的资金安全，请您安装360安全支付");
		installDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DemoUtil.chmod("644", DemoConfig.APKPATH);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://" + DemoConfig.APKPATH), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);// 启动安装
			}
		});
		installDialog.setNegativeButton("取消", null);
		installDialog.show();
	}

	/**
	 * 弹出在线下载360支付的进度条.
	 */
	private void showOnlineInstallDialog() {
		// The dialog is created once and reused; it can't be cancelled, so it stays until
		// DownloadApkHandler dismisses it.
		if (mOnlineInstallDialog == null) {
			mOnlineInstallDialog = new ProgressDialog(this);
			mOnlineInstallDialog.setTitle("检查更新");
			mOnlineInstallDialog.setMessage("正在加载...请稍后....");
			mOnlineInstallDialog.setIndeterminate(true);
			mOnlineInstallDialog.setCancelable(false);
		}
		mOnlineInstallDialog.show();
	}

	private void closeOnlineInstallDialog() {
		if (mOnlineInstallDialog != null) {
			mOnlineInstallDialog.dismiss();
		}
	}

	/**
	 * 处理下载apk后的消息
	 */
	public static class DownloadApkHandler extends android.os.Handler {
		private WeakReference<Xs8_News_Sinale_UserInfo_Pay_360> mActReference;

		public DownloadApkHandler(Xs8_News_Sinale_UserInfo_Pay_360 mainact) {
			mActReference = new WeakReference<Xs8_News_Sinale_UserInfo_Pay_360>(mainact);
		}

		/**
		 * Holds the activity only weakly and dismisses the progress dialog first. Then what 1
		 * opens the install prompt, 2 reports the latest version, 3 reports a version too low, and
		 * 4 shows msg.obj's text when present.
		 */
		@Override
		public void handleMessage(Message msg) {
			final Xs8_News_Sinale_UserInfo_Pay_360 theClass = mActReference.get();
			int what = msg.what;

			theClass.closeOnlineInstallDialog();
			if (what == 1) {
				theClass.showInstallConfirmDialog(theClass);
			} else if (what == 3) {
				Toast.makeText(theClass, "下载的版本过低", Toast.LENGTH_SHORT).show();
			} else if (what == 2) {
				Toast.makeText(theClass, "已经是最新的版本了", Toast.LENGTH_SHORT).show();
			} else if (what == 4) {
				if (msg.obj != null) {
					Toast.makeText(theClass, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * Supplies the 360 pay layout to the base class in place of its default.
	 */
	@Override
	protected int getLayout() {
		return R.layout.xs8_news_userinfo_pay_context_360;
	}

}
