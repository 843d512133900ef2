/* Stand-in for the 360 pay SDK's file helper. */
package com.qihoo360pp.download;

import java.io.File;

public class DemoUtil {
	/** lets the installer read the file */
	public static void chmod(String mode, String path) {
		new File(path).setReadable(true, false);
	}
}
