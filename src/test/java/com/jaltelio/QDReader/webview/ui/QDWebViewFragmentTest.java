/*
 * Tests QDWebViewFragment as hosted in tabs 1 to 3 of MainGroupActivity. It covers the page each
 * tab loads from the server, back-key history, reload on pull and on login result, and the error
 * view with retry. It also covers bridge and app-scheme URLs handled by the web view client,
 * rebuilding the view, and offline loading from a local file. The static helpers sys and shadow
 * reach the platform WebView beneath a QDWebView and its Robolectric shadow; QDBrowserActivityTest
 * uses them too. tearDown resets the static offlineMode flag so a test's setting cannot carry into
 * the next, and closes the activity if one was opened.
 */
package com.jaltelio.QDReader.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.QDTestHost;
import com.jaltelio.QDReader.ShowBookActivity;
import com.jaltelio.QDReader.components.entity.BookItem;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.webview.engine.WebViewSchemes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;
import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class QDWebViewFragmentTest {
    private StandInServer server;
    private ActivityController<MainGroupActivity> controller;
    private MainGroupActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
        QDConfig.getInstance().SetSetting("LastOpenAppTime", String.valueOf(System.currentTimeMillis()));
    }

    @After
    public void tearDown() {
        WebViewSchemes.offlineMode = false;
        if (controller != null)
            controller.pause().stop().destroy();
    }

    /**
     * Each fragment's QDWebView is the first child of its webview_container, and the type picks
     * which fragment is used.
     */
    private QDWebView webOf(int type) {
        ViewGroup container = QDTestHost.web(activity, type).getView().findViewById(R.id.webview_container);
        return (QDWebView) container.getChildAt(0);
    }

    /** the system web view the X5 view runs on here */
    static android.webkit.WebView sys(QDWebView web) {
        // The cast holds only while the wrapped view is a platform WebView.
        return (android.webkit.WebView) web.getWebView().getView();
    }

    static ShadowWebView shadow(QDWebView web) {
        return Shadows.shadowOf(sys(web));
    }

    /**
     * Keeps the controller so tearDown can close the activity.
     */
    private void open(int tab) throws Exception {
        controller = QDTestHost.startMain(tab);
        activity = controller.get();
    }

    @Test
    public void eachTabLoadsItsPageFromTheServer() throws Exception {
        open(1);
        String[] pages = {"homepage", "welfare", "category"};
        String[] shows = {"青云志", "新人礼包", "仙侠"};
        for (int type = 1; type <= 3; type++) {
            // Tab 1 shows at start; tabs 2 and 3 are reached through their bottom buttons.
            if (type > 1)
                activity.findViewById(type == 2 ? R.id.button3_layout : R.id.button4_layout).performClick();
            String url = shadow(webOf(type)).getLastLoadedUrl();
            // Every page URL ends with pkgId=2; for example, type 2 gives
            // views/page/welfare/index.html?pkgId=2.
            assertEquals(server.base() + "views/page/" + pages[type - 1] + "/index.html?pkgId=2", url);
            // Fetching the URL with QDHttp confirms the server serves the expected content, not
            // just that the view was pointed there.
            String page = QDHttp.fetch(url, null);
            assertTrue(page, page.contains(shows[type - 1]));
        }
        // The homepage links to book 1001 through the app scheme that the bridge test opens.
        assertTrue(QDHttp.fetch(shadow(webOf(1)).getLastLoadedUrl(), null).contains("ybreader://app/showbook?bookId=1001"));
    }

    @Test
    public void backGoesBackInTheWebHistoryBeforeLeaving() throws Exception {
        open(1);
        QDWebView web = webOf(1);
        // Two history entries are pushed, so the first back press has somewhere to go.
        shadow(web).pushEntryToHistory(shadow(web).getLastLoadedUrl());
        web.setUrl(server.base() + "views/page/help/index.html?pkgid=2");
        shadow(web).pushEntryToHistory(shadow(web).getLastLoadedUrl());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press calls goBack and shows no toast. The second shows the exit prompt and
        // leaves the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadow(web).getGoBackInvocations());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(activity.getString(R.string.queding_tuichu_qidian_new), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pullAndLoginResultReloadThePage() throws Exception {
        open(3);
        QDWebView web = webOf(3);
        // QDWebView is itself the SwipeRefreshLayout, so its private pull listener is read by
        // reflection.
        Field l = SwipeRefreshLayout.class.getDeclaredField("mListener");
        l.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) l.get(web)).onRefresh();
        assertEquals(1, shadow(web).getReloadInvocations());
        // Login starts an activity for a result; RESULT_OK brings the reload count to 2.
        activity.Login();
        Intent login = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(2, shadow(web).getReloadInvocations());
    }

    @Test
    public void failedLoadShowsTheErrorViewAndRetryReloads() throws Exception {
        open(2);
        QDWebView web = webOf(2);
        // Reports a load error for the current URL through the client, as the platform would.
        shadow(web).getWebViewClient().onReceivedError(sys(web), -2, "net::ERR", shadow(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.qd_loading_view_error).getVisibility());
        assertEquals(View.GONE, web.getWebView().getVisibility());
        // Retry hides the error view, shows the web view again and reloads once.
        web.findViewById(R.id.qd_loading_view_retry_btn).performClick();
        assertEquals(View.GONE, web.findViewById(R.id.qd_loading_view_error).getVisibility());
        assertEquals(View.VISIBLE, web.getWebView().getVisibility());
        assertEquals(1, shadow(web).getReloadInvocations());
    }

    @Test
    public void bridgeCallsReachTheirPluginsAndLinksTheirScreens() throws Exception {
        open(1);
        QDWebView web = webOf(1);
        android.webkit.WebViewClient client = shadow(web).getWebViewClient();
        android.webkit.WebView view = sys(web);
        // jsbridge URLs are consumed (returning true) and routed by host and path; ui/toast shows
        // its msg parameter.
        assertTrue(client.shouldOverrideUrlLoading(view, "jsbridge://ui/toast?msg=你好"));
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // The callback parameter names the page function, so the reply is evaluated as
        // window['cb'](...) with code 0 and the device info.
        assertTrue(client.shouldOverrideUrlLoading(view, "jsbridge://device/getInfo?callback=cb"));
        assertTrue(shadow(web).getLastEvaluatedJavascript(), shadow(web).getLastEvaluatedJavascript().startsWith("window['cb']({\"code\":0"));
        assertTrue(shadow(web).getLastEvaluatedJavascript().contains("qdInfo"));

        // The app scheme is also consumed and starts ShowBookActivity with a BookItem for the
        // given bookId.
        assertTrue(client.shouldOverrideUrlLoading(view, "ybreader://app/showbook?bookId=1001"));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowBookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, ((BookItem) next.getSerializableExtra("ShowBookDetailItem")).qdBookId);
        // A plain server URL is not overridden, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(view, server.base() + "views/page/help/index.html"));
    }

    @Test
    public void aViewBuiltAgainShowsAWorkingWebView() throws Exception {
        open(1);
        QDWebViewFragment f = QDTestHost.web(activity, 1);
        QDWebView web = webOf(1);
        android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
        // Detach and attach keep the same view instance. Remove and add build a new one, which
        // must get its client wired again so bridge calls still work.
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
        assertEquals(web, webOf(1));
        fm.beginTransaction().remove(f).commitNow();
        fm.beginTransaction().add(R.id.main_container, f).commitNow();
        QDWebView rebuilt = webOf(1);
        assertTrue(shadow(rebuilt).getWebViewClient().shouldOverrideUrlLoading(sys(rebuilt), "jsbridge://ui/toast?msg=你好"));
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineModeShowsTheLocalCopy() throws Exception {
        // Set before the activity starts, so the very first load takes the offline path.
        WebViewSchemes.offlineMode = true;
        open(1);
        QDWebView web = webOf(1);
        // The offline load is not immediate, so this waits until a URL has been recorded.
        QDTestHost.waitFor(() -> shadow(web).getLastLoadedUrl() != null);
        String url = shadow(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://") && url.endsWith("?pkgId=2"));
        String file = new String(Files.readAllBytes(new File(url.substring(7, url.indexOf('?'))).toPath()), "UTF-8");
        assertTrue(file.contains("青云志"));
    }
}
