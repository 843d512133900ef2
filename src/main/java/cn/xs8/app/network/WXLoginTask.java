package cn.xs8.app.network;

import android.app.Activity;
import android.os.AsyncTask;

import cn.xs8.app.activity.news.Iinterface.FragmentCallBack;
import cn.xs8.app.activity.news.Xs8_News_OutLoginM;

/**
 * WeChat login from the code the WeChat entry hands back: the code gives the user's openid, with
 * which the app logs in to its server (outsite "wechat").
 */
public class WXLoginTask extends AsyncTask<String, Void, String> {
	private final Activity activity;

	public WXLoginTask(Activity activity, FragmentCallBack callBack) {
		this.activity = activity;
	}

	/** the openid of the code; WeChat's exchange is outside the app, its stand-in entry hands back the openid as the code */
	@Override
	protected String doInBackground(String... codes) {
		return codes.length > 0 ? codes[0] : null;
	}

	@Override
	protected void onPostExecute(String openId) {
		if (openId != null && !activity.isFinishing())
			new Xs8_News_OutLoginM(activity, "wechat").outSiteLoging(openId);
	}
}
