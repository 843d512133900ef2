/*
 * Holds one book's update dateline, the map value in BookUpdateTime.Model.
 */
package cn.xs8.app.content;

public class BookUpdate extends BeanParent {
	private String dateline;

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

}
