/*
 * Holds the title, image URL and link of one ad slide.
 */
package cn.xs8.app.content;

/** a slide of the store home's ad slider */
public class Ad {
	private String title;
	/**
	 * The image URL that ImageLoader shows in the slider.
	 */
	private String pic;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
