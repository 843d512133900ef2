package com.jaltelio.QDReader;

/** The sign-in screen (BaseActivity.Login, LoginForGift): the mobile login, with a switch to register. */
public class QDLoginActivity extends RegisterActivity {
}
