/*
 * A BeanParent reply carrying the member's mobile number as a string.
 */
package cn.xs8.app.content;

public class UserMobile extends BeanParent {
	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
