/*
 * Holds one favourite book entry (bid, title, author, publish time) of the BookShelfCase lists. It
 * does not extend BeanParent, so it has no error fields.
 */
package cn.xs8.app.content;

public class FavoriteBooks {
	private String bid;
	private String title;
	private String author;
	private String pubtime;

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

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

}
