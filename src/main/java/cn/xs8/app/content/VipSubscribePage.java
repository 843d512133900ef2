package cn.xs8.app.content;

/** a VIP chapter's offer: its title, a preview, its price and whether the user has bought it */
public class VipSubscribePage extends BeanParent {
	private int cost_coin;
	private String title;
	private String short_content;
	private boolean is_ordered;

	public int getCost_coin() {
		return cost_coin;
	}

	public void setCost_coin(int cost_coin) {
		this.cost_coin = cost_coin;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShort_content() {
		return short_content;
	}

	public void setShort_content(String short_content) {
		this.short_content = short_content;
	}

	public boolean is_ordered() {
		return is_ordered;
	}

	public void setIs_ordered(boolean is_ordered) {
		this.is_ordered = is_ordered;
	}
}
