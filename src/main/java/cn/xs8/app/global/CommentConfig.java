package cn.xs8.app.global;

public class CommentConfig {
	/** set once the splash has handed over to the main screen */
	public static boolean init = false;
	/** content key used when the device id gives none */
	public static byte[] XSPDPDPDP = "xs8pdpdp".getBytes();
	public static String MSG_DOWNLOAD_TITLE = "下载";
	public static String MSG_DOWNLOAD_VIP = "VIP章节需要登录并订阅后才能下载";
}
