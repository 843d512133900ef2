/*
 * Holds a session's ssid and sskey as plain strings, with no checks on either.
 */
package cn.xs8.app.content;

public class Session {
	private String ssid;
	private String sskey;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getSskey() {
		return sskey;
	}

	public void setSskey(String sskey) {
		this.sskey = sskey;
	}

}
