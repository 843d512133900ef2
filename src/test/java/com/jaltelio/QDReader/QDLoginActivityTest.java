/*
 * Tests signing in and registering by phone number against the StandInServer from Qd2TestHost.
 * signIn drives the two-page form: number and next, then password and submit, waiting after each
 * step for the next page, a finish or a toast. QDLoginActivity is passed to it where a
 * RegisterActivity is expected. The tests cover a right and a wrong password, backing out of the
 * password page, and a new number that registers, signs in again and is then refused a second
 * registration.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;

import com.jaltelio.QDReader.components.user.QDUserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QDLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Qd2TestHost.setUp();
    }

    /** types the number and the password into the two pages and submits them */
    private static void signIn(final RegisterActivity activity, String phone, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.mPhoneEditText)).setText(phone);
        activity.findViewById(R.id.mNextButton).performClick();
        // Ends on the password field being shown or on any toast, so a refused number doesn't keep
        // the wait going.
        TestHost.waitFor(() -> activity.findViewById(R.id.mPasswordEditText) != null && activity.findViewById(R.id.mPasswordEditText).isShown()
                || ShadowToast.getLatestToast() != null);
        ((EditText) activity.findViewById(R.id.mPasswordEditText)).setText(password);
        activity.findViewById(R.id.mSubmitButton).performClick();
        // A finished activity means the server accepted the pair, and a toast means it refused.
        TestHost.waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void rightPasswordSignsInAndReturnsOk() throws Exception {
        QDLoginActivity login = Robolectric.buildActivity(QDLoginActivity.class).setup().get();
        // Number 13800000001 with 123456 signs in as user 1.
        signIn(login, "13800000001", "123456");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertTrue(QDUserManager.getInstance().isLoggedIn());
        assertEquals(1, QDUserManager.getInstance().getUserId());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        QDLoginActivity login = Robolectric.buildActivity(QDLoginActivity.class).setup().get();
        signIn(login, "reader", "wrong");
        assertFalse(login.isFinishing());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(QDUserManager.getInstance().isLoggedIn());

        // back goes to the number page, asking for the number again
        login.onBackPressed();
        // The first back leaves the password page for an emptied number field, and only the second
        // back finishes.
        assertFalse(login.isFinishing());
        assertEquals("", ((EditText) login.findViewById(R.id.mPhoneEditText)).getText().toString());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void newNumberRegistersThenSignsIn() throws Exception {
        // The Register extra makes RegisterActivity register the number rather than sign in with
        // it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("Register", true)).setup().get();
        signIn(register, "13900000002", "abcdef");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(register).getResultCode());
        long uid = QDUserManager.getInstance().getUserId();
        // The new user's id is above 1, the id of the seed user.
        assertTrue(uid > 1);
        // Logging out before the second form means the next sign-in has to go through the server,
        // and it must give back the same id.
        QDUserManager.getInstance().logout();

        QDLoginActivity login = Robolectric.buildActivity(QDLoginActivity.class).setup().get();
        signIn(login, "13900000002", "abcdef");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertEquals(uid, QDUserManager.getInstance().getUserId());

        // the number is taken now
        ShadowToast.reset();
        // Toasts were cleared first, so the wait below ends only on a toast from this screen, and
        // the taken number is refused on the first page.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("Register", true)).setup().get();
        ((EditText) again.findViewById(R.id.mPhoneEditText)).setText("13900000002");
        again.findViewById(R.id.mNextButton).performClick();
        TestHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }
}
