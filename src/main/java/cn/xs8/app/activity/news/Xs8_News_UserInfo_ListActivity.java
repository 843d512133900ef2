package cn.xs8.app.activity.news;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.xs8.app.R;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.UserLog;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.utils.GeneralUtil;

import java.util.List;

/**
 * A list of the member centre (logs, comments, followed authors): the rows the server method
 * names for the logged-in user, or those that rows() gives from the device.
 */
abstract class Xs8_News_UserInfo_ListActivity extends Xs8_News_BaseOtherActivity implements HttpInterfaceListener {

	abstract String title();

	/** the server method, or null when rows() gives the list */
	abstract String method();

	List<String> rows() {
		return null;
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_userinfo_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle(title());
		((ListView) findViewById(R.id.xs8_news_userinfo_list)).setEmptyView(findViewById(R.id.xs8_news_userinfo_list_empty));
		if (method() == null)
			show(rows());
		else if (checkNetwork())
			new HttpInterfaceTask(this, this).execute(HttpInterface.TASK_USER_LOG_STRING, method(), GeneralUtil.getUid(this));
	}

	@Override
	public void onResult(BeanParent bean) {
		if (bean.isErr())
			showText(bean.getErr_code() == -1 ? "网络连接超时，请重试" : bean.getErr_msg());
		else
			show(((UserLog) bean).getRows());
	}

	void show(List<String> rows) {
		((ListView) findViewById(R.id.xs8_news_userinfo_list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		((TextView) findViewById(R.id.xs8_news_userinfo_list_empty)).setText("暂无记录");
	}
}
