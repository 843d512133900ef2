package cn.xs8.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** the cache file for a response of the given url */
	public static File getCacheFile(Context context, String url) {
		if (context == null)
			return null;
		File dir = new File(context.getCacheDir(), "http");
		dir.mkdirs();
		return new File(dir, MD5util.getMD5(url));
	}
}
