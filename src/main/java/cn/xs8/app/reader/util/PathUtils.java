package cn.xs8.app.reader.util;

import android.os.Environment;

/**
 * Where the app keeps its files on the SD card; every folder path ends with "/".
 */
public class PathUtils {

	public static String getDownloadPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/xs8/";
	}

	/** the folder of a book's catalogue and chapter files */
	public static String getChapterPath(String bid) {
		return getDownloadPath() + "book/" + bid + "/";
	}

	public static String getBookCataloguePath(String bid) {
		return getChapterPath(bid) + "catalogue.txt";
	}

	public static String getSingleChapterPath(String bid, String tid) {
		return getChapterPath(bid) + tid + ".txt";
	}

	public static String getSmsPirceDir() {
		return getDownloadPath() + "sms/";
	}

	public static String getSmsPircePath() {
		return getSmsPirceDir() + "price.txt";
	}

	public static String getSingleChapterPath(String bid, long tid) {
		return getSingleChapterPath(bid, String.valueOf(tid));
	}
}
