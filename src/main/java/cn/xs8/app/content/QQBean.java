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
}
