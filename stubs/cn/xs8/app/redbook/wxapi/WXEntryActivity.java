/* Stand-in for the WeChat SDK's entry screen of the 0xFF0006 build: the same as cn.xs8.app.wxapi's. */
package cn.xs8.app.redbook.wxapi;

public class WXEntryActivity extends cn.xs8.app.wxapi.WXEntryActivity {
}
