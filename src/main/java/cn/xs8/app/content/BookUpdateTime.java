package cn.xs8.app.content;

import cn.xs8.app.api.model.Base;

import java.util.Map;

public class BookUpdateTime {

	/** book.checkupdate: each bid's update time */
	public static class Model extends Base<Map<String, BookUpdate>> {
	}
}
