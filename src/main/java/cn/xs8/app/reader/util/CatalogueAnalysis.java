package cn.xs8.app.reader.util;

import cn.xs8.app.content.BookCatalogue;
import cn.xs8.app.reader.wrap.AssertFileReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a catalogue file: the JSON array of book.chapter.list, [{"chapter_id","chapter_title","is_vip"},...].
 */
public class CatalogueAnalysis {
	public static List<BookCatalogue> analysisInfos(File file) throws IOException {
		String text = new AssertFileReader(new FileInputStream(file)).string;
		List<BookCatalogue> list = new ArrayList<BookCatalogue>();
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				list.add(new BookCatalogue(o.getLong("chapter_id"), o.optString("chapter_title"), o.optInt("is_vip") != 0));
			}
		} catch (JSONException e) {
			throw new IOException("bad catalogue " + file, e);
		}
		return list;
	}
}
