package cn.xs8.app.content;

import java.util.List;

/** the lists of the store home */
public class Main_List {
	/** a channel tag */
	public static class Tab_area {
		public String name;
	}

	/** a recommend area: a title and its books */
	public static class Rec_area {
		public String title;
		public List<Data_Rec> data;
	}

	public static class Announce {
		private String title;
		private String url;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
