/*
 * Looks up the running app's own version name from the package manager.
 */
package cn.xs8.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppConstant {
	/** the app's version name */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, callers get an empty string.
			return "";
		}
	}
}
