package cn.xs8.app.reader.i;

import cn.xs8.app.reader.content.ChapterInfo;

/** gives the chapters beside a chapter, null when they are not at hand */
public interface _ReaderChapterProviderI {
	ChapterInfo requestPreChapter(ChapterInfo currentChapterInfo);

	ChapterInfo requestNextChapter(ChapterInfo currentChapterInfo);
}
