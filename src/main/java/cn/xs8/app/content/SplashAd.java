package cn.xs8.app.content;

/** the splash ad: picture, seconds shown, and where a tap goes (jump "pay", a book's bid or a URL) */
public class SplashAd extends BeanParent {
	private String bid;
	private String url;
	private String pic;
	private String time;
	private String jump;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getJump() {
		return jump;
	}

	public void setJump(String jump) {
		this.jump = jump;
	}
}
