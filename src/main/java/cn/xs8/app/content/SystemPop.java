/*
 * A BeanParent reply describing a pop-up: show says whether to display it, and the image, text and
 * link are strings that nothing here validates.
 */
package cn.xs8.app.content;

public class SystemPop extends BeanParent {
	private boolean show;
	private String img;
	private String txt;
	private String link;

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
