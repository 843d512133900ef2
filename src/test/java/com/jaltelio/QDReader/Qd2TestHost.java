package com.jaltelio.QDReader;

import cn.xs8.app.TestHost;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.user.QDUserManager;

import org.json.JSONObject;

import stub.server.StandInServer;

/** TestHost for the second code set: its endpoint table rebuilt on the fresh server, and a signed-in user. */
public class Qd2TestHost {

    public static StandInServer setUp() throws Exception {
        StandInServer server = TestHost.setUp();
        Urls.apiHost = server.base();
        Urls.h5Host = server.base();
        Urls.loadUrls(true);
        return server;
    }

    /** signs the seed user in (uid 1) with a ticket the server knows */
    public static void signIn(StandInServer server) throws Exception {
        server.data.getJSONObject("qd2_tickets").put("test-ticket", "1");
        QDUserManager.getInstance().setUser(new JSONObject().put("UserId", 1).put("NickName", "reader").put("ywGuid", 1).put("ywKey", "test-ticket"), false);
    }
}
