package cn.xs8.app.global;

public class CommentConfig {
	/** set once the splash has handed over to the main screen */
	public static boolean init = false;
	/** content key used when the device id gives none */
	public static byte[] XSPDPDPDP = "xs8pdpdp".getBytes();
	public static String MSG_DOWNLOAD_TITLE = "下载";
	public static String MSG_DOWNLOAD_VIP = "VIP章节需要登录并订阅后才能下载";
	public static String MSG_DOWNLOAD_MSG = "下载全本到本地，离线也能阅读";
	public static String MSG_DOWMLOAD_FREE_BTN = "下载免费章节";
	public static String MSG_DOWNLOAD_VIP_BTN = "下载VIP章节";
}
