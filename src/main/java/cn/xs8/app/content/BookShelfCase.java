/*
 * Holds the favourites reply as five lists, one for each numeric key.
 */
package cn.xs8.app.content;

import java.util.ArrayList;

/**
 * The user's favourites from user.favorite.get, one list per shelf key.
 */
public class BookShelfCase extends BeanParent {
	/**
	 * Only appList7 can be read here; the other four lists are set but have no getters.
	 */
	private ArrayList<FavoriteBooks> appList1, appList2, appList3, appList7, appList998;

	public void setAppList1(ArrayList<FavoriteBooks> list) {
		appList1 = list;
	}

	public void setAppList2(ArrayList<FavoriteBooks> list) {
		appList2 = list;
	}

	public void setAppList3(ArrayList<FavoriteBooks> list) {
		appList3 = list;
	}

	public void setAppList7(ArrayList<FavoriteBooks> list) {
		appList7 = list;
	}

	public void setAppList998(ArrayList<FavoriteBooks> list) {
		appList998 = list;
	}

	public ArrayList<FavoriteBooks> getAppList7() {
		return appList7;
	}
}
