package cn.xs8.app.utils;

import cn.xs8.app.global.AppConfig;

public class Tools {
	/** the collection build (TAG 0xFF0004) opens books from its own shelf, without store features */
	public static boolean isEnterHejiBookShelf() {
		return AppConfig.TAG == 0xFF0004;
	}
}
