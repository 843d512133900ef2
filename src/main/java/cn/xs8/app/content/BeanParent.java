/*
 * Holds the error fields that every reply bean inherits.
 */
package cn.xs8.app.content;

/**
 * Base of the server beans: err_code 0 is success.
 */
public class BeanParent {
	/**
	 * Starting at 0 means a reply without err_code counts as success.
	 */
	private int err_code = 0;
	private String err_msg;

	public BeanParent() {
	}

	/**
	 * Any nonzero code, negative included, is an error.
	 */
	public boolean isErr() {
		return err_code != 0;
	}

	public int getErr_code() {
		return err_code;
	}

	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}

	public String getErr_msg() {
		return err_msg;
	}

	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}
}
