package cn.xs8.app.content;

import java.util.List;

/** the rows of a member log, newest first */
public class UserLog extends BeanParent {
	private List<String> rows;

	public List<String> getRows() {
		return rows;
	}

	public void setRows(List<String> rows) {
		this.rows = rows;
	}
}
