package cn.xs8.app.network;

import cn.xs8.app.global.AppConfig;

/**
 * HX_Api pointed at the server that AppConfig names.
 */
public class Xapi extends HX_Api {
	public Xapi() {
		super();
		setPreUrl(AppConfig.getApiUrl());
	}
}
