/*
 * Lets a logged-in user bind a mobile number. On open it fetches the currently bound number into
 * the input field. The commit button validates the entry and sends it, with the uid, in the bind
 * request. Success shows a toast and opens MainTabActivity; timeouts only show a toast, and other
 * server errors show nothing.
 */
package cn.xs8.app.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.xs8.app.R;
import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.UserMobile;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定手机号
 * 
 *
 */
public class Xs8_News_UserInfo_BindMobile extends Xs8_News_BaseOtherActivity
{
	private String uid;

	private String strMobile;// 手机号

	private EditText mobile;

	public static final String action = "demo.broadcast.action";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setNavTitle(getString(R.string.binder_mobile));
		// 通过GeneralUtil得到uid
		uid = GeneralUtil.getUid(this);
		// 初始化控件
		init();
		// The prefill request runs only when online; offline, the field starts empty.
		if (Xs8_Application.isHaveInternet())
		{
			// 调用异步请求 uid
			new HttpInterfaceTask(this, getUserMobileListener).execute(
					HttpInterface.TASK_USER_GET_MOBILE, uid);
		}
	}

	/**
	 * 初始化控件
	 */
	private void init()
	{
		// 获得输入的手机号的id
		mobile = (EditText) findViewById(R.id.user_mobile);
		// 获得确定按钮,并设置点击事件
		if (findViewById(R.id.user_binder_commit) != null)
		{
			findViewById(R.id.user_binder_commit).setOnClickListener(this);
		}
	}

	@Override
	protected int getLayout()
	{
		// The layout must contain user_mobile and user_binder_commit, the views that init looks
		// up.
		return R.layout.xs8_news_userinfo_bindmobile;
	}

	/**
	 * 手机号的正则表达式
	 * 
	 * @return
	 */
	private boolean checkMobile()
	{
		// 刚开始设置false
		boolean flag = false;
		// The number is trimmed before checking, so surrounding spaces are neither checked nor
		// sent. A null uid shows a login toast and returns false before the number is examined.
		strMobile = mobile.getText().toString().trim();// 手机号
		// 判断 uid是否为空
		if (uid == null)
		{
			// 如果uid为空弹出给的提示,请登录重试 提示框
			ToastUtil.showToast(this, "uid为空，请登录重试...", Toast.LENGTH_SHORT);
		}
		else
		{
			// 设置手机号正则表达式 3.4.5.7.8开头,
			Pattern p = Pattern.compile("^1[34578][0-9]{9}$");
			// 匹配输入的手机号
			Matcher m = p.matcher(strMobile);
			// 如果手机号格式正确
			if (m.matches())
			{
				// Reached only on a match: 1, then one of 3, 4, 5, 7 or 8, then nine digits, 11
				// digits in all. "13812345678" passes, while "12812345678" and "1381234567" fail.
				flag = m.matches();
			}
			else
			{
				// 提示手机号不正确
				ToastUtil.showToast(this, "手机号不正确，请检查重试...", Toast.LENGTH_SHORT);
			}
		}
		return flag;
	}

	@Override
	public void onClick(View v)
	{
		// The base class handles the click first.
		super.onClick(v);
		if (v.getId() == R.id.user_binder_commit)
		{
			// 如果手机号输入正确就开始请求接口
			if (checkMobile())
			{
				// Binding needs the network; offline, only a toast is shown.
				if (Xs8_Application.isHaveInternet())
				{
					// 开启异步请求,并传入参数,TASK_USER_BIND_MOBILE请求绑定手机号的url,
					// uid用户的id strMobile 手机号

					new HttpInterfaceTask(this, getUserBindMobileListener)
							.setMessage("数据上传中...").execute(
									HttpInterface.TASK_USER_BIND_MOBILE, uid,
									strMobile);
				}
				else
				{
					toast("请联网重试 ！");
				}
			}

		}
	};

	HttpInterfaceListener getUserMobileListener = new HttpInterfaceListener()
	{

		public void onResult(BeanParent bean)
		{
			UserMobile userMobile = (UserMobile) bean;
			// 判断是否超时
			if (userMobile.isErr())
			{
				int err_code = userMobile.getErr_code();

				// Only these two error codes show a toast; any other error leaves the field as the
				// user typed it.
				if (err_code == -1
						|| err_code == AppConfig.CODE_TIMEOUT_ONSER)
				{
					ToastUtil.showToast("数据请求超时");
				}
			}
			else
			{
				// 显示已绑定的手机号
				mobile.setText(userMobile.getMobile());
			}

		}
	};

	HttpInterfaceListener getUserBindMobileListener = new HttpInterfaceListener()
	{
		public void onResult(BeanParent bean)
		{
			// 判断是否超时
			if (bean.isErr())
			{
				int err_code = bean.getErr_code();

				if (err_code == -1
						|| err_code == AppConfig.CODE_TIMEOUT_ONSER)
				{
					ToastUtil.showToast("数据请求超时");
				}
			}
			else
			{
				// 判断输入的手机号不为空
				if (strMobile != null)
				{
					// strMobile was set by checkMobile before the request, so this branch runs
					// after every successful bind. This screen is not finished.
					ToastUtil.showToast("已绑定！");
					Intent intent = new Intent(
							Xs8_News_UserInfo_BindMobile.this,
							MainTabActivity.class);
					startActivity(intent);
				}
			}
		}
	};

	/**
	 * 按返回键的动画
	 * 
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			// Consumes the back key, finishing with a slide-in-left transition.
			finish();
			ActivityAnimation.animation_SlideInLeft(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
