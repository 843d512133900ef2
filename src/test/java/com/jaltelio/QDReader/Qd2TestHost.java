package com.jaltelio.QDReader;

import cn.xs8.app.TestHost;

import com.jaltelio.QDReader.components.api.Urls;

import stub.server.StandInServer;

/** TestHost for the second code set's screens that are started alone: its endpoint table rebuilt on the fresh server. */
public class Qd2TestHost {

    public static StandInServer setUp() throws Exception {
        StandInServer server = TestHost.setUp();
        Urls.apiHost = server.base();
        Urls.h5Host = server.base();
        Urls.loadUrls(true);
        // the fast-tap guard forgets the taps of earlier tests (another clock)
        java.lang.reflect.Field last = com.jaltelio.QDReader.core.util.DeviceUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        return server;
    }
}
