/*
 * Holds a book's reply fields (bid, title, author, intro, publish time, update flag) and
 * reading-progress fields.
 */
package cn.xs8.app.content;

public class Book extends BeanParent {
	private String bid;
	private String title;
	private String author;
	private String intro;
	private String pubtime;
	/**
	 * An int flag, kept as sent.
	 */
	private int is_update;
	/**
	 * The m-prefixed fields have plain getters and setters and are kept like the reply fields.
	 */
	private String mReadText;
	private String mLastRead;
	private String mLastReadTime;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public int getIs_update() {
		return is_update;
	}

	public void setIs_update(int is_update) {
		this.is_update = is_update;
	}

	public String getmReadText() {
		return mReadText;
	}

	public void setmReadText(String mReadText) {
		this.mReadText = mReadText;
	}

	public String getmLastRead() {
		return mLastRead;
	}

	public void setmLastRead(String mLastRead) {
		this.mLastRead = mLastRead;
	}

	public String getmLastReadTime() {
		return mLastReadTime;
	}

	public void setmLastReadTime(String mLastReadTime) {
		this.mLastReadTime = mLastReadTime;
	}


	/**
	 * These two have setters but no getters in this class.
	 */
	private String mReadChapterIndex;
	private String mMaxChapterCount;
	/**
	 * Gson fills fields by name, so it is set only if a parsed reply holds punchBook; otherwise it
	 * stays false.
	 */
	private boolean punchBook;

	public void setmReadChapterIndex(String mReadChapterIndex) {
		this.mReadChapterIndex = mReadChapterIndex;
	}

	public void setmMaxChapterCount(String mMaxChapterCount) {
		this.mMaxChapterCount = mMaxChapterCount;
	}

	/** bought with points (book.pointpurchase) rather than coins; no bean source sets it yet */
	public boolean isPunchBook() {
		return punchBook;
	}
}
