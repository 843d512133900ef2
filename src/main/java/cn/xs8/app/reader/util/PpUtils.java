package cn.xs8.app.reader.util;

import android.content.Context;

public class PpUtils {
	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
