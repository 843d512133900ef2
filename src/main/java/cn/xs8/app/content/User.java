/*
 * A signed-in member as the server returns it and as DataCenterHelper stores it in the user table.
 * uid is an int here but is written to the table as decimal text and parsed back with
 * Integer.parseInt. ticket is not among the columns DataCenterHelper writes or reads, so it lives
 * only in memory.
 */
package cn.xs8.app.content;

public class User extends BeanParent {
	private int uid;
	private String username;
	private String client_auth;
	private String raw_pass;
	private String coin;
	private String vip_level;
	private String mobile;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getClient_auth() {
		return client_auth;
	}

	public void setClient_auth(String client_auth) {
		this.client_auth = client_auth;
	}

	public String getRaw_pass() {
		return raw_pass;
	}

	public void setRaw_pass(String raw_pass) {
		this.raw_pass = raw_pass;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getVip_level() {
		return vip_level;
	}

	public void setVip_level(String vip_level) {
		this.vip_level = vip_level;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	private String ticket;

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
}
