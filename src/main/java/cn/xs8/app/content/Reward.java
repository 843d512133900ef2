/*
 * A BeanParent reply that adds one coin amount, held as a string.
 */
package cn.xs8.app.content;

public class Reward extends BeanParent {
	private String coin;

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

}
