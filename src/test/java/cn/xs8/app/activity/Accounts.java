package cn.xs8.app.activity;

import android.widget.EditText;

import cn.xs8.app.TestHost;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceTask;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;

/** what the account tests share: logging in through the app's own task, and the server's users */
class Accounts {
	/** TestHost.setUp, and the session of the last test's server forgotten */
	static void setUp() throws Exception {
		TestHost.setUp();
		java.lang.reflect.Field session = cn.xs8.app.reader.util.Hx_SessionHelper.class.getDeclaredField("session");
		session.setAccessible(true);
		session.set(null, null);
	}

	/** logs in through the login task and waits for the answer */
	static BeanParent login(String username, String password) throws Exception {
		BeanParent[] result = new BeanParent[1];
		new HttpInterfaceTask(RuntimeEnvironment.getApplication(), bean -> result[0] = bean)
				.execute(HttpInterface.TASK_USER_LOGING_STRING, username, password);
		TestHost.waitFor(() -> result[0] != null);
		return result[0];
	}

	static JSONObject user(String username) {
		for (Object u : TestHost.server.data.getJSONArray("users"))
			if (username.equals(((JSONObject) u).getString("username")))
				return (JSONObject) u;
		return null;
	}

	static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
