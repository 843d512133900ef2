package cn.xs8.app.api.model;

/** a promoted app or site of the member centre's promo row */
public class Spread {
	public String icon;
	public String gamename;
	public String link;
}
