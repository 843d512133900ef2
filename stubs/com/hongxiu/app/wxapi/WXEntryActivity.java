/* Stand-in for the WeChat SDK's entry screen of the 0xFF0001/0xFF0007 builds: the same as cn.xs8.app.wxapi's. */
package com.hongxiu.app.wxapi;

public class WXEntryActivity extends cn.xs8.app.wxapi.WXEntryActivity {
}
