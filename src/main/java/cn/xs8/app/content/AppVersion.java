/*
 * Holds a version-check reply: the version string, a force flag, a link and an intro text.
 */
package cn.xs8.app.content;

public class AppVersion extends BeanParent {
	private String version;
	/**
	 * The flag stays an int exactly as sent; no meaning is attached to it here.
	 */
	private int force;
	private String link;
	private String intro;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getForce() {
		return force;
	}

	public void setForce(int force) {
		this.force = force;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

}
