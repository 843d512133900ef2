/*
 * Holds a reply's chapters field as one unparsed string.
 */
package cn.xs8.app.content;

public class BookChapterPunch {
	private String chapters;

	public String getChapters() {
		return chapters;
	}

	public void setChapters(String chapters) {
		this.chapters = chapters;
	}

}
