/* Stand-in for the 360 pay SDK's settings: where the pay app's package is put. */
package com.qihoo360pp.download;

public class DemoConfig {
	public static String APKPATH;
}
