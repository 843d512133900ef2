/*
 * Groups two reply shapes. TenPay is a BeanParent with a money amount and a token_id, both kept as
 * strings. Complete is the openid and access_token pair that a sign-in hands back, with no checks
 * on either value.
 */
package cn.xs8.app.content;

public class QQBean {

	public static class TenPay extends BeanParent {
		private String money;
		private String token_id;

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getToken_id() {
			return token_id;
		}

		public void setToken_id(String token_id) {
			this.token_id = token_id;
		}
	}

	/** what the QQ sign-in hands back */
	public static class Complete {
		private String openid;
		private String access_token;

		public String getOpenid() {
			return openid;
		}

		public void setOpenid(String openid) {
			this.openid = openid;
		}

		public String getAccess_token() {
			return access_token;
		}

		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}
	}
}
