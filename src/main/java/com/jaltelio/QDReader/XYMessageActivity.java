package com.jaltelio.QDReader;

/** Shell so that its callers build; the screen itself is written under issue 13. */
public class XYMessageActivity extends BaseActivity {
}
