/*
 * Static shortcuts that forward network-state queries to the application class.
 */
package cn.xs8.app.utils;

import cn.xs8.app.Xs8_Application;

public class NetUtil
{
	public static boolean IsHaveInternet(){
		return Xs8_Application.isHaveInternet();
	}
	
	public static boolean isWifi(){
		return Xs8_Application.isWifi();
	}
}
