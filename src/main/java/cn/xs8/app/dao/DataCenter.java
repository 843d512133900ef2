/*
 * Backs the app's SQLite file with one shared SQLiteOpenHelper and exposes it through a
 * ContentProvider that picks its table from the URI's last path segment. DbHelper creates four
 * tables on first open. DataCenterHelper reaches the same helper directly, so provider calls and
 * direct calls share one database.
 */
package cn.xs8.app.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import cn.xs8.app.global.AppConfig;

/**
 * The app's database, with its book table served as a content provider.
 */
public class DataCenter extends ContentProvider {

	public static class Book {
		public static final String TABLE = "book";
		/**
		 * Built from AppConfig's authority, so its last segment, book, selects the book table in
		 * the methods below.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AppConfig.getDbAuthority() + "/" + TABLE);
	}

	static class DbHelper extends SQLiteOpenHelper {
		private static DbHelper instance;

		private DbHelper(Context context) {
			super(context, "xs8.db", null, 1);
		}

		/**
		 * Synchronized so concurrent first callers still get one helper; keeping the application
		 * context stops the static instance from holding an Activity.
		 */
		static synchronized DbHelper get(Context context) {
			if (instance == null)
				instance = new DbHelper(context.getApplicationContext());
			return instance;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// last_read_time is TEXT defaulting to '0', which is why sorting on it needs a cast to
			// INTEGER.
			db.execSQL("CREATE TABLE book (id INTEGER PRIMARY KEY, title TEXT, author TEXT, intro TEXT, pubtime TEXT,"
					+ " is_update INTEGER DEFAULT 0, read_text TEXT, last_read TEXT, last_read_time TEXT DEFAULT '0')");
			db.execSQL("CREATE TABLE user (uid TEXT PRIMARY KEY, username TEXT, client_auth TEXT, raw_pass TEXT,"
					+ " coin TEXT, vip_level TEXT, mobile TEXT)");
			// A book can be on several users' shelves, but a given (bid, uid) pair is stored once.
			db.execSQL("CREATE TABLE shelf (bid TEXT, uid TEXT, UNIQUE (bid, uid))");
			db.execSQL("CREATE TABLE download (bid TEXT PRIMARY KEY, vip INTEGER, purchase INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private SQLiteDatabase db() {
		return DbHelper.get(getContext()).getWritableDatabase();
	}

	/**
	 * Returns true without opening anything; the database is opened on the first call through
	 * db().
	 */
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 on failure, and that -1 would then be appended as the
		// id.
		long id = db().insert(uri.getLastPathSegment(), null, values);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db().delete(uri.getLastPathSegment(), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db().update(uri.getLastPathSegment(), values, selection, selectionArgs);
	}
}
