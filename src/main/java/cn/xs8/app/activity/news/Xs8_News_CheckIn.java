/*
 * Daily check-in: on open, if the device is online, it sends this device's id to the punch task
 * and writes the outcome in the check-in text view. Success records the punch locally with the
 * earned points. The already-checked-in error also records it, with 0 points.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;
import android.widget.TextView;

import cn.xs8.app.R;
import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.UserPunch;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.setting.GlobeSet;

/** the daily check-in of this device: the server gives points once a day */
public class Xs8_News_CheckIn extends Xs8_News_BaseOtherActivity implements HttpInterfaceListener {

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_checkin;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle("每日签到");
		// Without a network nothing is sent, and the text view keeps its layout text.
		if (checkNetwork())
			new HttpInterfaceTask(this, this).setMessage("正在签到...").execute(HttpInterface.TASK_USER_PUNCH_STRING, Xs8_Application.getDeviceId_2());
	}

	@Override
	public void onResult(BeanParent bean) {
		TextView text = (TextView) findViewById(R.id.xs8_news_checkin_text);
		if (!bean.isErr()) {
			GlobeSet.getInstance(this).punch(((UserPunch) bean).getPoint());
			text.setText("签到成功，获得" + ((UserPunch) bean).getPoint() + "积分");
		} else if (bean.getErr_code() == AppConfig.CODE_DEVICE_HAS_PUNCH) {
			GlobeSet.getInstance(this).punch(0);
			text.setText("很抱歉，今天已签到，明天再来吧");
		} else {
			// Code -1 gets the retry text; other errors show the server's message.
			text.setText(bean.getErr_code() == -1 ? "链接超时，请重试" : bean.getErr_msg());
		}
	}
}
