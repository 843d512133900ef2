package cn.xs8.app.reader.comment;

public class Constant {
	/** key protecting stored book content, set by the splash */
	public static byte[] password;
}
