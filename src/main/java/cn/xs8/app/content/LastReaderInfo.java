/*
 * Plain holder for one last-read slot: a book's bid, tid, title and cover drawable id, the time it
 * was last read, and a cover path with a flag for whether that file exists. url, coverPath and
 * coverExist have setters but no getters here, so nothing in this class hands them back out.
 */
package cn.xs8.app.content;

/**
 * One of the home screen's three last-read slots: a book read before, or an inner book by default.
 */
public class LastReaderInfo {
	private boolean reader;
	private String bid;
	private String title;
	private String url;
	private int imgId;
	private String tid;
	/**
	 * A long here, unlike the TEXT last_read_time column that DataCenterHelper stores.
	 */
	private long lastReadTime;
	private String coverPath;
	private boolean coverExist;

	public boolean isReader() {
		return reader;
	}

	public void setReader(boolean reader) {
		this.reader = reader;
	}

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

	public void setUrl(String url) {
		this.url = url;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public long getLastReadTime() {
		return lastReadTime;
	}

	public void setLastReadTime(long lastReadTime) {
		this.lastReadTime = lastReadTime;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public void setCoverExist(boolean coverExist) {
		this.coverExist = coverExist;
	}
}
