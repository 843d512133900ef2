package cn.xs8.app.content;

/**
 * A row of the home screen's recommend list; a tap opens the shop at its url.
 */
public class MainListItem {
	private String title;
	private String intro;
	private String clickurl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getClickurl() {
		return clickurl;
	}

	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}
}
