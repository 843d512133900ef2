/*
 * A mutable holder for one chapter as the reader shows it. Title and content are never null,
 * because the constructor and setters store an empty string in place of null. fileExist starts
 * true and c_coin starts at -1, so a fresh instance counts as present on disk and shows no price.
 */
package cn.xs8.app.reader.content;

/**
 * One chapter as the reader shows it: its text, or a placeholder for a VIP chapter not yet bought.
 */
public class ChapterInfo {
	private int chapter_id;
	private String chapter_title = "";
	private String chapter_content = "";
	/** character offset in the chapter where reading starts */
	private int position;
	private boolean subVip;
	private boolean vip;
	private boolean fileExist = true;
	/** price of a VIP placeholder; -1 hides the price block */
	private int c_coin = -1;
	private int userCoin;
	private int textSize;

	public ChapterInfo() {
	}

	/**
	 * Sets only the id and title; content stays empty until it is set.
	 */
	public ChapterInfo(int chapterId, String title) {
		chapter_id = chapterId;
		chapter_title = title == null ? "" : title;
	}

	public int getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(int chapter_id) {
		this.chapter_id = chapter_id;
	}

	public String getChapter_title() {
		return chapter_title;
	}

	public void setChapter_title(String chapter_title) {
		this.chapter_title = chapter_title == null ? "" : chapter_title;
	}

	public String getChapter_content() {
		return chapter_content;
	}

	public void setChapter_content(String chapter_content) {
		this.chapter_content = chapter_content == null ? "" : chapter_content;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		// There is no range check here, so callers must keep the position within the content's
		// length.
		this.position = position;
	}

	public boolean isSubVip() {
		return subVip;
	}

	public void setSubVip(boolean subVip) {
		this.subVip = subVip;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public boolean isFileExist() {
		return fileExist;
	}

	/**
	 * The setter name differs from the getter's (isFileExist), but both use fileExist.
	 */
	public void setFileExits(boolean fileExist) {
		this.fileExist = fileExist;
	}

	public int getC_coin() {
		return c_coin;
	}

	/**
	 * Any value is accepted; only -1 has the hiding meaning noted above.
	 */
	public void setC_coin(int c_coin) {
		this.c_coin = c_coin;
	}

	public int getUserCoin() {
		return userCoin;
	}

	public void setUserCoin(int userCoin) {
		this.userCoin = userCoin;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
