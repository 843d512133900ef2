package cn.xs8.app.dao;

import android.content.Context;

/**
 * What happens to a book in the database as it is used.
 */
public class BookAgent {
	/** a book opened for reading is no longer marked as updated */
	public static void onRead(Context context, String bid) {
		DataCenterHelper.setBookUpdate(context, bid, 0);
	}
}
