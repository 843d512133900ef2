/*
 * Holds a comment reply's msg beside the inherited error fields.
 */
package cn.xs8.app.content;

public class Comment extends BeanParent {
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
