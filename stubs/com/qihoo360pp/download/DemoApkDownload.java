/*
 * Stand-in for the 360 pay SDK's download helper (billing code, not the SDK's): it cannot fetch
 * the pay app here, so checkUpdate answers what 4 (error) with the reason.
 */
package com.qihoo360pp.download;

import android.content.Context;
import android.os.Handler;

public class DemoApkDownload {
	private final Handler handler;

	public DemoApkDownload(Context context, Handler handler) {
		this.handler = handler;
	}

	public void checkUpdate(String merCode) {
		handler.sendMessage(handler.obtainMessage(4, "无法下载360支付，请稍后再试"));
	}
}
