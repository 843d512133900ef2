/*
 * Parses a book JSON file with Gson's streaming JsonReader into a map of chapters keyed by chapter
 * id, and keeps the book id and title on the instance. analysisInfos walks the top-level object
 * and passes the "chapters" object to readChapters, which fills one ChapterInfo per member through
 * readChaptersContent. Unknown keys are skipped at both levels. A null or missing file returns
 * null rather than an empty map.
 */
package cn.xs8.app.reader.util;

import cn.xs8.app.reader.content.ChapterInfo;

import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BookAnalysisToMap {

	/**
	 * These keep the values from the last parse and stay at their old values if a file lacks those
	 * keys.
	 */
	String book_title = "";
	int book_id = 0;

	public Map<Integer, ChapterInfo> analysisInfos(File file)
			throws IOException {
		Map<Integer, ChapterInfo> chapters = null;
		if ((file != null) && file.exists()) {

			chapters = new HashMap<Integer, ChapterInfo>();
			JsonReader reader = new JsonReader(new FileReader(file));
			try {
				// Strict mode makes malformed JSON throw IOException; the finally block closes the
				// reader, and with it the FileReader, in every case.
				reader.setLenient(false);

				reader.beginObject();
				while (reader.hasNext()) {
					String tagName = reader.nextName();
					if (tagName.equals("book_id")) {
						book_id = reader.nextInt();
					} else if (tagName.equals("book_title")) {
						book_title = reader.nextString();
					} else if (tagName.equals("chapters")) {
						readChapters(reader, chapters);
					} else {
						reader.skipValue();
					}
				}
				reader.endObject();
			} finally {
				reader.close();
			}
		}

		return chapters;
	}

	public void readChapters(JsonReader reader,
			Map<Integer, ChapterInfo> chapters) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			ChapterInfo chapter = new ChapterInfo(0,"");
			// The member name is discarded and the map key comes from chapter_id inside the
			// object, so a later chapter with the same id replaces an earlier one.
			reader.nextName();
			readChaptersContent(reader, chapter);
			chapters.put(chapter.getChapter_id(), chapter);
		}

		reader.endObject();
	}

	public void readChaptersContent(JsonReader reader, ChapterInfo chapter)
			throws IOException {
		reader.beginObject();

		while (reader.hasNext()) {
			String tagName = reader.nextName();
			if (tagName.equals("chapter_id")) {
				chapter.setChapter_id(reader.nextInt());
			} else if (tagName.equals("chapter_title")) {
				chapter.setChapter_title(reader.nextString());
			} else if (tagName.equals("chapter_content")) {
				chapter.setChapter_content(reader.nextString());
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
	}

	public String getBookTitle() {
		return book_title;
	}

	public int getBookId() {
		return book_id;
	}
}
