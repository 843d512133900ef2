/*
 * Opens the app's SQLite file QDReader.db at schema version 1 through one shared helper, and
 * creates the book table the first time the file is opened.
 */
package com.jaltelio.QDReader.components.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltelio.QDReader.util.AppContextHolder;

/** The code set's database: the book shelf. */
public class SqliteHelper extends SQLiteOpenHelper {
    /**
     * Rebuilt whenever AppContextHolder returns a different context object from the one stored in
     * app.
     */
    private static SqliteHelper instance;
    private final Context app;

    /** the helper of the running application's database */
    public static synchronized SqliteHelper getInstance() {
        // The contexts are compared by reference, so any new context object yields a fresh helper.
        if (instance == null || instance.app != AppContextHolder.get())
            instance = new SqliteHelper(AppContextHolder.get());
        return instance;
    }

    private SqliteHelper(Context app) {
        super(app, "QDReader.db", null, 1);
        this.app = app;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns BookId itself; QDBookId holds a separate numeric id.
        db.execSQL("CREATE TABLE book (BookId INTEGER PRIMARY KEY AUTOINCREMENT, QDBookId INTEGER, BookName TEXT,"
                + " Author TEXT, CategoryName TEXT, Description TEXT, Type TEXT, FilePath TEXT, LastReadTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
