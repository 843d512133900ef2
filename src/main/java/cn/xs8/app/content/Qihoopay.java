package cn.xs8.app.content;

/** a 360 pay order: the token that names it and the key the pay app pays it with */
public class Qihoopay extends BeanParent {
	private String token;
	private String seckey;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSeckey() {
		return seckey;
	}

	public void setSeckey(String seckey) {
		this.seckey = seckey;
	}
}
