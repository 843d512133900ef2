/*
 * Holds the bundled book's id, title, author, category name and size.
 */
package cn.xs8.app.content;

/**
 * The bundled book of the single-book build, as assets/inner_book/free_bookinfo.txt gives it.
 */
public class Book_Cover_Info {
	private String bid;
	private String title;
	private String author;
	private String catename;
	/**
	 * The size is kept as the text given, not as a number.
	 */
	private String bytes;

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

	public String getCatename() {
		return catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public String getBytes() {
		return bytes;
	}

	public void setBytes(String bytes) {
		this.bytes = bytes;
	}
}
