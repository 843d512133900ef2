package cn.xs8.app.utils;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.global.AppConfig;

public class Tools {
	/** the books of the collection, resource array heji_book_ids */
	public static String[] getHejiBookIds() {
		return Xs8_Application.getInstance().getResources().getStringArray(R.array.heji_book_ids);
	}

	/** their titles, in the same order */
	public static String[] getHejiBookNames() {
		return Xs8_Application.getInstance().getResources().getStringArray(R.array.heji_book_names);
	}

	public static int dipToPixel(int dip) {
		return (int) (dip * Xs8_Application.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}

	/** the collection build (TAG 0xFF0004) opens books from its own shelf, without store features */
	public static boolean isEnterHejiBookShelf() {
		return AppConfig.TAG == 0xFF0004;
	}
}
