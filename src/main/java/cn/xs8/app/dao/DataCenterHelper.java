/*
 * Reads and writes the user, book, shelf and download tables directly through the shared DbHelper,
 * without going through the content provider. Most writers go through put, which skips nulls, so a
 * partial object leaves stored columns unchanged on update and gets column defaults on insert.
 * Book rows are mapped by book, one cursor row at a time, and returned singly or as lists. Every
 * cursor is closed in a finally block.
 */
package cn.xs8.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.xs8.app.content.Book;
import cn.xs8.app.content.User;

import java.util.ArrayList;

/**
 * The app's reads and writes of its database.
 */
public class DataCenterHelper {

	private static SQLiteDatabase db(Context context) {
		return DataCenter.DbHelper.get(context).getWritableDatabase();
	}

	/**
	 * Skips nulls rather than writing NULL: in an update the stored value stays, and in an insert
	 * the column gets its default or NULL.
	 */
	private static void put(ContentValues values, String key, String value) {
		if (value != null)
			values.put(key, value);
	}

	public static void addUser(Context context, User user) {
		ContentValues values = new ContentValues();
		// uid is always written, as the decimal text of the int; for example 42 becomes "42",
		// matching the TEXT primary key.
		values.put("uid", String.valueOf(user.getUid()));
		put(values, "username", user.getUsername());
		put(values, "client_auth", user.getClient_auth());
		put(values, "raw_pass", user.getRaw_pass());
		put(values, "coin", user.getCoin());
		put(values, "vip_level", user.getVip_level());
		put(values, "mobile", user.getMobile());
		// CONFLICT_REPLACE deletes any row with this uid and inserts the new one, so a field that
		// is null here ends up NULL rather than kept, unlike updateUser.
		db(context).insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** keeps the stored fields that the new user leaves empty */
	public static void updateUser(Context context, String uid, User user) {
		ContentValues values = new ContentValues();
		// raw_pass is not among the fields this update may change; delPassWord is the method that
		// clears it.
		put(values, "username", user.getUsername());
		put(values, "client_auth", user.getClient_auth());
		put(values, "coin", user.getCoin());
		put(values, "vip_level", user.getVip_level());
		put(values, "mobile", user.getMobile());
		// When every field is null there is nothing to set, and SQLiteDatabase.update rejects
		// empty ContentValues, so the call is skipped.
		if (values.size() > 0)
			db(context).update("user", values, "uid = ?", new String[] { uid });
	}

	public static User getUserInfo(Context context, String uid) {
		// A null uid returns null before any query runs.
		if (uid == null)
			return null;
		Cursor c = db(context).query("user", null, "uid = ?", new String[] { uid }, null, null, null);
		try {
			// When no row has this uid, the method also returns null.
			if (!c.moveToFirst())
				return null;
			User user = new User();
			// The uid comes from the argument, not the row; text that is not a decimal int makes
			// this throw NumberFormatException.
			user.setUid(Integer.parseInt(uid));
			user.setUsername(c.getString(c.getColumnIndexOrThrow("username")));
			user.setClient_auth(c.getString(c.getColumnIndexOrThrow("client_auth")));
			user.setRaw_pass(c.getString(c.getColumnIndexOrThrow("raw_pass")));
			user.setCoin(c.getString(c.getColumnIndexOrThrow("coin")));
			user.setVip_level(c.getString(c.getColumnIndexOrThrow("vip_level")));
			user.setMobile(c.getString(c.getColumnIndexOrThrow("mobile")));
			return user;
		} finally {
			c.close();
		}
	}

	public static void delPassWord(Context context, String uid) {
		ContentValues values = new ContentValues();
		// putNull writes SQL NULL, which put cannot do because it skips nulls.
		values.putNull("raw_pass");
		db(context).update("user", values, "uid = ?", new String[] { uid });
	}

	public static void updateBookInfo(Context context, String bid, Book book) {
		ContentValues values = new ContentValues();
		put(values, "title", book.getTitle());
		put(values, "author", book.getAuthor());
		put(values, "intro", book.getIntro());
		put(values, "pubtime", book.getPubtime());
		// Update comes first, and the row is inserted with the bid as id only when no row matched,
		// such as for a bid never added before.
		if (db(context).update("book", values, "id = ?", new String[] { bid }) == 0) {
			values.put("id", bid);
			db(context).insert("book", null, values);
		}
	}

	/** keeps the reading position of a book */
	public static void saveBook(Context context, Book book) {
		ContentValues values = new ContentValues();
		put(values, "read_text", book.getmReadText());
		put(values, "last_read", book.getmLastRead());
		put(values, "last_read_time", book.getmLastReadTime());
		// Only updates, so a book that has no row yet gets no row here and the update touches zero
		// rows.
		db(context).update("book", values, "id = ?", new String[] { book.getBid() });
	}

	/**
	 * orderBy is passed straight into the query's ORDER BY clause, and the list follows the
	 * cursor's row order.
	 */
	private static ArrayList<Book> books(Context context, String orderBy) {
		ArrayList<Book> list = new ArrayList<Book>();
		Cursor c = db(context).query("book", null, null, null, null, null, orderBy);
		try {
			while (c.moveToNext())
				list.add(book(c));
		} finally {
			c.close();
		}
		return list;
	}

	private static Book book(Cursor c) {
		Book book = new Book();
		// id is read as a string; an INTEGER id comes back as its decimal text.
		book.setBid(c.getString(c.getColumnIndexOrThrow("id")));
		book.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
		book.setAuthor(c.getString(c.getColumnIndexOrThrow("author")));
		book.setIntro(c.getString(c.getColumnIndexOrThrow("intro")));
		book.setPubtime(c.getString(c.getColumnIndexOrThrow("pubtime")));
		book.setIs_update(c.getInt(c.getColumnIndexOrThrow("is_update")));
		book.setmReadText(c.getString(c.getColumnIndexOrThrow("read_text")));
		book.setmLastRead(c.getString(c.getColumnIndexOrThrow("last_read")));
		// A NULL last_read_time is read as "0", the column's default, so later numeric use sees
		// zero.
		String time = c.getString(c.getColumnIndexOrThrow("last_read_time"));
		book.setmLastReadTime(time == null ? "0" : time);
		return book;
	}

	public static ArrayList<Book> getAllBook(Context context) {
		return books(context, "id");
	}

	/** the bids of all books, comma-joined */
	public static String getAllBookId(Context context) {
		StringBuilder sb = new StringBuilder();
		for (Book book : getAllBook(context)) {
			// The separator goes before every id except the first, so bids 1001 and 1002 give
			// "1001,1002", and a table with no books gives an empty string.
			if (sb.length() > 0)
				sb.append(',');
			sb.append(book.getBid());
		}
		return sb.toString();
	}

	/** all books, the last read first */
	public static ArrayList<Book> getAllBookByLastRead(Context context) {
		// The column is TEXT, so it is cast for a numeric sort. As text, times 9 and 10 in DESC
		// order would put 9 first; after the cast, 10 comes first.
		return books(context, "CAST(last_read_time AS INTEGER) DESC");
	}

	/** adds a book unless it is there already */
	public static void addBookInner(Context context, String bid, String title, String author) {
		ContentValues values = new ContentValues();
		values.put("id", bid);
		put(values, "title", title);
		put(values, "author", author);
		// CONFLICT_IGNORE leaves an existing row, with its title and reading position, untouched.
		db(context).insertWithOnConflict("book", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public static void addBook(Context context, String bid) {
		// Title and author stay NULL until updateBookInfo fills them in.
		addBookInner(context, bid, null, null);
	}

	public static Book getBook(Context context, String bid) {
		Cursor c = db(context).query("book", null, "id = ?", new String[] { bid }, null, null, null);
		try {
			// Returns null when no row has this id.
			return c.moveToFirst() ? book(c) : null;
		} finally {
			c.close();
		}
	}

	public static void addBookShelf(Context context, String bid, String uid) {
		ContentValues values = new ContentValues();
		values.put("bid", bid);
		// A null uid is left out, so that column gets NULL; an existing (bid, uid) pair makes the
		// insert do nothing.
		put(values, "uid", uid);
		db(context).insertWithOnConflict("shelf", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** (vip, purchase): (0,0) free, (1,0) VIP, (1,1) point purchase */
	public static void addDownLoadBook(Context context, String bid, int vip, int purchase) {
		ContentValues values = new ContentValues();
		values.put("bid", bid);
		values.put("vip", vip);
		values.put("purchase", purchase);
		// REPLACE lets the newest vip and purchase win for a bid; adding (1,0) and then (1,1)
		// leaves one row holding (1,1).
		db(context).insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** marks a book as updated on the server since it was read (1), or not (0) */
	public static void setBookUpdate(Context context, String bid, int isUpdate) {
		ContentValues values = new ContentValues();
		values.put("is_update", isUpdate);
		// Rows are matched by id, so an unknown bid changes nothing.
		db(context).update("book", values, "id = ?", new String[] { bid });
	}
}
