/*
 * Tests MainGroupActivity, the screen with five tabs: a shelf, three web fragments (store,
 * welfare, find) and a profile. Each test starts it through QDTestHost.startMain, which clears the
 * fast-tap time and can pass a tab in the MainScreen extra. tearDown then takes the controller
 * through pause, stop and destroy. The tests cover which tab opens first, tab switching and the
 * maintab link, the update dialog, the gift tip that needs a login, the message receiver across a
 * restart, and leaving by pressing back twice.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.other.UrlOpener;
import com.jaltelio.QDReader.view.GiftTipView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;
import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainGroupActivityTest {
    /**
     * The controller of the screen under test, and tearDown closes it, so every test that starts a
     * screen stores it here.
     */
    private ActivityController<MainGroupActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Only TestHost.setUp runs here, and the startup test reads the server it leaves in
        // TestHost.server.
        TestHost.setUp();
    }

    @After
    public void tearDown() {
        // Null when a test failed before starting a screen, and closing here keeps one test's
        // screen from outliving it.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    @Test
    public void firstOpenOfTheDayShowsTheStoreThenMainScreenPicksTheTab() throws Exception {
        controller = QDTestHost.startMain(null);
        MainGroupActivity a = controller.get();
        // With no MainScreen extra on this first start the store tab, index 1, is chosen, and
        // selectedTab is static, so it is read from the class.
        assertEquals(1, MainGroupActivity.selectedTab);
        assertTrue(QDTestHost.shown(a.bookStoreFragment));
        // The selected tab's button is the one left disabled.
        assertFalse(a.findViewById(R.id.main_btn2).isEnabled());
        // The first screen is closed by hand before the second start, whose controller tearDown
        // then closes.
        controller.pause().stop().destroy();

        // An explicit MainScreen extra of 4 selects the profile tab and hides the store.
        controller = QDTestHost.startMain(4);
        a = controller.get();
        assertEquals(4, MainGroupActivity.selectedTab);
        assertTrue(QDTestHost.shown(a.profileFragment));
        assertFalse(QDTestHost.shown(a.bookStoreFragment));
        assertFalse(a.findViewById(R.id.button5_layout).isEnabled());
    }

    @Test
    public void tabsSwitchKeepingOneFragmentShown() throws Exception {
        // LastOpenAppTime is set to now before the start, unlike in the first-open test, and tab 0
        // is asked for.
        QDConfig.getInstance().SetSetting("LastOpenAppTime", String.valueOf(System.currentTimeMillis()));
        controller = QDTestHost.startMain(0);
        MainGroupActivity a = controller.get();
        assertTrue(QDTestHost.shown(a.bookShelfFragment));
        // Clicked in this order, button i selects tab (i + 1) % 5: button2 gives tab 1 and so on
        // to button5 giving 4, then button1 wraps round to 0.
        int[] buttons = {R.id.button2_layout, R.id.button3_layout, R.id.button4_layout, R.id.button5_layout, R.id.button1_layout};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            // Taken after each click, in tab index order, so tabs[t] is the fragment of tab t.
            android.support.v4.app.Fragment[] tabs = {a.bookShelfFragment, a.bookStoreFragment, a.welfareFragment, a.findFragment, a.profileFragment};
            int selected = (i + 1) % 5;
            assertEquals(selected, MainGroupActivity.selectedTab);
            // Only the selected fragment is shown and the other four are not, and the message
            // names the tab that failed.
            for (int t = 0; t < 5; t++)
                assertEquals("tab " + t, t == selected, QDTestHost.shown(tabs[t]));
        }
        // The welfare and find web tabs report page types 2 and 3, the same numbers QDTestHost.web
        // maps to them.
        assertEquals(2, a.welfareFragment.getPageType());
        assertEquals(3, a.findFragment.getPageType());
        // the maintab link reaches the open main screen (single task) and switches its tab
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, a.getPackageManager().getActivityInfo(a.getComponentName(), 0).launchMode);
        // openScheme only starts an intent, so feeding that intent back through newIntent is what
        // reaches the running single-task screen, which then shows index 3, the find tab.
        UrlOpener.openScheme(a, Uri.parse("ybreader://app/maintab?index=3"));
        controller.newIntent(Shadows.shadowOf(a).getNextStartedActivity());
        assertTrue(QDTestHost.shown(a.findFragment));
    }

    /**
     * Depth-first search for the first TextView whose text equals text, checking v before its
     * children, and it returns null when nothing matches.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null)
                return t;
        }
        return null;
    }

    @Test
    public void startupChecksForUpdatesAndTheGiftIsClaimedAfterLogin() throws Exception {
        // The user records of this server are read at the end to check the coin total.
        StandInServer server = TestHost.server;
        controller = QDTestHost.startMain(0);
        MainGroupActivity a = controller.get();
        // The first dialog shown at startup is the new-version notice.
        QDTestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本 1.1", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Only a visible popup holding a GiftTipView ends the wait, and any other popup shown
        // first doesn't.
        QDTestHost.waitFor(() -> {
            PopupWindow pw = Shadows.shadowOf(a.getApplication()).getLatestPopupWindow();
            return pw != null && pw.isShowing() && pw.getContentView() instanceof GiftTipView;
        });
        PopupWindow tip = Shadows.shadowOf(a.getApplication()).getLatestPopupWindow();
        // Tapping the claim text with nobody signed in starts QDLoginActivity for result instead
        // of claiming.
        find(tip.getContentView(), a.getString(R.string.lingqu)).performClick();
        Intent login = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(QDLoginActivity.class.getName(), login.getComponent().getClassName());

        // Signing in here and returning RESULT_OK for the login intent plays the part of a good
        // login. The screen then selects the welfare tab, index 2, and the claim adds 100 to the
        // user's coins, making 200.
        QDTestHost.signIn(server, "1");
        Shadows.shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(2, MainGroupActivity.selectedTab);
        QDTestHost.waitFor(() -> "领取成功，获得100点".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(200, QDTestHost.user(server, "1").getIntValue("coin"));
    }

    @Test
    public void leavingAndReturningKeepsOneMessageReceiver() throws Exception {
        controller = QDTestHost.startMain(0);
        MainGroupActivity a = controller.get();
        // Pause, stop, restart, start and resume must leave actionReceiver registered once for the
        // message action, not twice.
        controller.pause().stop().restart().start().resume();
        Intent message = new Intent("com.jaltelio.QDReader.message.NEW");
        assertEquals(1, java.util.Collections.frequency(Shadows.shadowOf(a.getApplication()).getReceiversForIntent(message), a.actionReceiver));
    }

    @Test
    public void backTwiceExits() throws Exception {
        controller = QDTestHost.startMain(0);
        MainGroupActivity a = controller.get();
        // The first back keeps the screen open and toasts the confirm-exit text, and only the
        // second back finishes it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.queding_tuichu_qidian_new), ShadowToast.getTextOfLatestToast());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
