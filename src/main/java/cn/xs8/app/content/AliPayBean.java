/*
 * Groups two payment reply beans. UserInfo holds an access token, its expiry and a refresh token.
 * PayOrder extends it, so an order reply carries those tokens as well as its amount and order id.
 */
package cn.xs8.app.content;

public class AliPayBean {

	public static class UserInfo extends BeanParent {
		private String access_token;
		/**
		 * The expiry is kept as the server's string; no time parsing is done here.
		 */
		private String access_token_expires;
		private String refresh_token;

		public String getAccess_token() {
			return access_token;
		}

		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}

		public String getAccess_token_expires() {
			return access_token_expires;
		}

		public void setAccess_token_expires(String access_token_expires) {
			this.access_token_expires = access_token_expires;
		}

		public String getRefresh_token() {
			return refresh_token;
		}

		public void setRefresh_token(String refresh_token) {
			this.refresh_token = refresh_token;
		}
	}

	/**
	 * Inherits the token fields and the err_code and err_msg of BeanParent.
	 */
	public static class PayOrder extends UserInfo {
		/**
		 * The amount is kept as a string, under the JSON field name maney.
		 */
		private String maney;
		private String order_id;

		public String getManey() {
			return maney;
		}

		public void setManey(String maney) {
			this.maney = maney;
		}

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}
	}
}
