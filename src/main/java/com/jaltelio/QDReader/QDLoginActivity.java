package com.jaltelio.QDReader;

/** Shell so that its callers build; the screen itself is written under issue 12. */
public class QDLoginActivity extends BaseActivity {
}
