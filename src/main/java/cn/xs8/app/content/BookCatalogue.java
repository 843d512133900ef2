/*
 * Holds one catalogue chapter: its id, title, VIP flag and an exsit flag.
 */
package cn.xs8.app.content;

/** one chapter in a book's catalogue */
public class BookCatalogue {
	private long tid;
	private String title;
	private boolean vip;
	/**
	 * Not set by the constructor; it stays false until setExsit is called.
	 */
	private boolean exsit;

	public BookCatalogue(long tid, String title, boolean vip) {
		this.tid = tid;
		this.title = title;
		this.vip = vip;
	}

	public long getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public boolean isVip() {
		return vip;
	}

	public boolean isExsit() {
		return exsit;
	}

	public void setExsit(boolean exsit) {
		this.exsit = exsit;
	}
}
