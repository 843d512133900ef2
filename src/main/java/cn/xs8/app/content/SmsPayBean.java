/*
 * A BeanParent reply for paying by text message. It carries the money amount and the order_id,
 * plus the sms_number to send to and the sms_content to send, all held as strings with no parsing
 * or checks.
 */
package cn.xs8.app.content;

public class SmsPayBean extends BeanParent {
	private String money;
	private String order_id;
	private String sms_number;
	private String sms_content;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getSms_number() {
		return sms_number;
	}

	public void setSms_number(String sms_number) {
		this.sms_number = sms_number;
	}

	public String getSms_content() {
		return sms_content;
	}

	public void setSms_content(String sms_content) {
		this.sms_content = sms_content;
	}

}
