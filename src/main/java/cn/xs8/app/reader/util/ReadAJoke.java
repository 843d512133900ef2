/*
 * Loads the lines of a raw text resource once into a static list and returns a random one on
 * request. Lines starting with "!" are skipped, text up to the first "、" is cut off, and each kept
 * line gets two leading tabs. If loading fails or keeps no lines, getAJoke returns a fixed
 * built-in sentence.
 */
package cn.xs8.app.reader.util;

import android.app.Activity;
import android.content.res.Resources;

import cn.xs8.app.R;
import cn.xs8.app.reader.wrap.AssertFileReader;

import java.io.IOException;
import java.util.ArrayList;

public class ReadAJoke {

	private static ReadAJoke reader;
	private static ArrayList<String> list = new ArrayList<String>();

	private ReadAJoke(Activity activity)  {
		
		try {
			AssertFileReader afr = new AssertFileReader(activity.getResources()
					.openRawResource(R.raw.error_msg));
			String[] sources = afr.string.split("\n");
			for (int i = 0; i < sources.length; i++) {
				String line = sources[i];
				if (!line.startsWith("!")) {
					int mark = line.indexOf("、");
					if (mark != -1) {
						line = line.substring(mark + 1);
					}
					list.add("\t\t"+line);
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		

	}

	/**
	 * The instance is created on the first call; the activity passed to later calls is not used.
	 */
	public static ReadAJoke getInstance(Activity activity) {
		if (reader == null) {
			reader = new ReadAJoke(activity);
		}

		return reader;
	}

	public String getAJoke() {
		String result;
		if (list.size() == 0) {
			result = "有人向我挑战说：你放马过来。我不回话，只是疾弛而去，然后"
					+ "马后炮打倒他。";
		} else {

			// Scales a random double to 0..999999 and takes the remainder by the list size.
			// Example: 0.5 gives 500000, and with 7 lines that picks index 4.
			int pos = (((int) (Math.random() * 1000000)) % list.size());

			result = list.get(pos);
		}

		return result;
	}

	
}
