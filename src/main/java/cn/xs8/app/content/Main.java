/*
 * Holds the store home's areas as unparsed strings, one each for the ad, announcement, tab,
 * recommend and limited-free areas, on top of BeanParent's fields. The nested Limit gives one
 * limited-free entry as a bid and title. Main_List declares classes named after the tab, recommend
 * and announce areas, which are not applied to these strings in this file.
 */
package cn.xs8.app.content;

/** the store home: each area is JSON text */
public class Main extends BeanParent {
	private String ad;
	private String announce;
	private String tab_area;
	private String rec_area;
	private String limit;

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public String getAnnounce() {
		return announce;
	}

	public void setAnnounce(String announce) {
		this.announce = announce;
	}

	public String getTab_area() {
		return tab_area;
	}

	public void setTab_area(String tab_area) {
		this.tab_area = tab_area;
	}

	public String getRec_area() {
		return rec_area;
	}

	public void setRec_area(String rec_area) {
		this.rec_area = rec_area;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	/** the limited-free area */
	public static class Limit {
		private String bid;
		private String title;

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
	}
}
