/*
 * Wraps a search reply's books list.
 */
package cn.xs8.app.content;

import java.util.List;

/** the books a search found */
public class BookSearch extends BeanParent {
	/**
	 * Null when the reply has no books field.
	 */
	private List<Data_Rec> books;

	public List<Data_Rec> getBooks() {
		return books;
	}

	public void setBooks(List<Data_Rec> books) {
		this.books = books;
	}
}
