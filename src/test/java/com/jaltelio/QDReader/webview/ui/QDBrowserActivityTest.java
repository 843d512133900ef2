/*
 * Follows a profile row into QDBrowserActivity. The main screen must start the browser with the
 * help-center URL. The browser must then load that URL, show only its top bar, and obey the login
 * and close bridge URLs fed to its web view client. The main activity is closed before the browser
 * is built from the same intent.
 */
package com.jaltelio.QDReader.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.QDTestHost;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.config.QDConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;
import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class QDBrowserActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
        QDConfig.getInstance().SetSetting("LastOpenAppTime", String.valueOf(System.currentTimeMillis()));
    }

    @Test
    public void aProfileRowOpensTheBrowserOnItsUrl() throws Exception {
        ActivityController<MainGroupActivity> main = QDTestHost.startMain(4);
        main.get().findViewById(R.id.help_center_layout).performClick();
        Intent intent = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(QDBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Urls.getHelpCenterUrl(), intent.getStringExtra("Url"));
        // The help URL is built on the server base, so the page is served by the test server.
        assertTrue(intent.getStringExtra("Url").startsWith(server.base() + "views/page/help/"));
        main.pause().stop().destroy();

        ActivityController<QDBrowserActivity> browser = Robolectric.buildActivity(QDBrowserActivity.class, intent).setup();
        QDBrowserActivity b = browser.get();
        // The shadow of the platform WebView records the last URL loaded into it.
        assertEquals(intent.getStringExtra("Url"), QDWebViewFragmentTest.shadow(b.getWebView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, b.findViewById(R.id.browser_top).getVisibility());
        // The bottom bar and the share button stay hidden on this page.
        assertEquals(View.GONE, b.findViewById(R.id.browser_bottom).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.browser_share).getVisibility());
        // the page's login (request 100) returns to the page reloaded
        QDWebViewFragmentTest.shadow(b.getWebView()).getWebViewClient().shouldOverrideUrlLoading(QDWebViewFragmentTest.sys(b.getWebView()), "jsbridge://app/login");
        // The login bridge starts an activity. Answering that intent with RESULT_OK must cause
        // exactly one reload.
        Shadows.shadowOf(b).receiveResult(Shadows.shadowOf(b).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
        assertEquals(1, QDWebViewFragmentTest.shadow(b.getWebView()).getReloadInvocations());
        QDWebViewFragmentTest.shadow(b.getWebView()).getWebViewClient()
                .shouldOverrideUrlLoading(QDWebViewFragmentTest.sys(b.getWebView()), "jsbridge://ui/close");
        // The close bridge finishes the browser.
        assertTrue(b.isFinishing());
    }
}
