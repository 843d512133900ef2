package cn.xs8.app.reader.ui;

/**
 * What the page view asks of its screen while a book is read.
 */
public interface OnBookReadListener {
	/** the neighbour chapters to fetch; either id may be null */
	void onPreloadChapter(String previousId, String nextId);

	/** the chapter before (forward true) or after chapterId is needed */
	void onRequestNewChapter(String chapterId, boolean forward);

	/** the user chose to buy the VIP chapter */
	void onRequestSubChapter(String chapterId);

	void onLastPage(String chapterId);

	void onNotLastPage();

	void onBookStart();

	void onBookEnd();
}
