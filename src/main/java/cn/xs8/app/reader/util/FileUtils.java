package cn.xs8.app.reader.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	/** writes the bytes to path, making the folder dir first */
	public static void write(String dir, String path, byte[] data) throws IOException {
		new File(dir).mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
