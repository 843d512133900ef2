package com.jaltelio.QDReader;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jaltelio.QDReader.components.user.QDUserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.xs8.app.TestHost;
import stub.server.StandInServer;

/** The second code set's start for tests: the stand-in server, a signed-in user, the main screen. */
public class QDTestHost {
    /** signs in the seed user uid with a ticket the server holds, as the sign-in screen would */
    public static void signIn(StandInServer server, String uid) throws Exception {
        server.data.getJSONObject("qd2_tickets").put("t" + uid, uid);
        QDUserManager.getInstance().setUser(new org.json.JSONObject()
                .put("UserId", Long.parseLong(uid)).put("ywGuid", Long.parseLong(uid)).put("ywKey", "t" + uid).put("NickName", "reader"), false);
    }

    /** starts the main screen; the fast-tap guard forgets the taps of earlier tests (another clock) */
    public static ActivityController<MainGroupActivity> startMain(Integer tab) throws Exception {
        java.lang.reflect.Field last = com.jaltelio.QDReader.core.util.DeviceUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainGroupActivity.class);
        if (tab != null)
            intent.putExtra("MainScreen", tab.intValue());
        return Robolectric.buildActivity(MainGroupActivity.class, intent).setup();
    }

    public static com.jaltelio.QDReader.fragment.BookShelfFragment shelf(MainGroupActivity a) {
        return a.bookShelfFragment;
    }

    public static com.jaltelio.QDReader.fragment.ProfileFragment profile(MainGroupActivity a) {
        return a.profileFragment;
    }

    /** the web tab of type 1 (store), 2 (welfare) or 3 (find) */
    public static com.jaltelio.QDReader.webview.ui.QDWebViewFragment web(MainGroupActivity a, int type) {
        return type == 1 ? a.bookStoreFragment : type == 2 ? a.welfareFragment : a.findFragment;
    }

    public static boolean shown(android.support.v4.app.Fragment f) {
        return f != null && f.isAdded() && !f.isHidden() && f.getView() != null && f.getView().getVisibility() == View.VISIBLE;
    }

    public static JSONObject user(StandInServer server, String uid) {
        com.alibaba.fastjson.JSONArray users = server.data.getJSONArray("users");
        for (int i = 0; i < users.size(); i++)
            if (uid.equals(users.getJSONObject(i).getString("uid")))
                return users.getJSONObject(i);
        return null;
    }

    public static void waitFor(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        TestHost.waitFor(cond);
    }
}
