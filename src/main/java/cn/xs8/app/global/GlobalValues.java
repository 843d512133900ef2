package cn.xs8.app.global;

import cn.xs8.app.reader.util.ReadAJoke;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GlobalValues {
	public static ReadAJoke joke;
	/** started by the pay provider's sign-in */
	public static boolean ISALIPAY = false;
	public static DisplayImageOptions avatar;
	public static DisplayImageOptions options;
}
