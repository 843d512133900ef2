/*
 * A BeanParent reply carrying a punch result as an int point count.
 */
package cn.xs8.app.content;

public class UserPunch extends BeanParent {
	private int point;

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

}
