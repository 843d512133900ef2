package cn.xs8.app.reader.util;

import com.ibm.icu.text.Transliterator;

/**
 * Simplified to traditional Chinese, and the encoding of a text file.
 */
public class CharsetUtil {
	private static Transliterator toTraditional;

	public static synchronized String charsetToF(String text) {
		if (text == null)
			return null;
		if (toTraditional == null)
			toTraditional = Transliterator.getInstance("Hans-Hant");
		return toTraditional.transliterate(text);
	}

	public CharsetUtil() {
	}

	/** "UTF-16LE" or "UTF-16BE" by their byte order mark, "UTF-8" when the bytes are valid UTF-8, else "GBK" */
	public String detectCode(byte[] bytes, int len) {
		len = Math.min(len, bytes.length);
		if (len >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE)
			return "UTF-16LE";
		if (len >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF)
			return "UTF-16BE";
		int i = 0;
		while (i < len) {
			int b = bytes[i] & 0xFF, follow = b < 0x80 ? 0 : b >= 0xF0 && b < 0xF8 ? 3 : b >= 0xE0 ? 2 : b >= 0xC0 ? 1 : -1;
			if (follow < 0 || (follow == 3 && b >= 0xF8))
				return "GBK";
			for (int k = 1; k <= follow; k++)
				if (i + k < len && (bytes[i + k] & 0xC0) != 0x80)
					return "GBK";
			i += follow + 1;
		}
		return "UTF-8";
	}
}
