/*
 * One eager instance hands out the writable database and closes it, always through
 * SqliteHelper.getInstance, so both follow the current application context.
 */
package com.jaltelio.QDReader.core.db;

import android.database.sqlite.SQLiteDatabase;

import com.jaltelio.QDReader.components.sqlite.SqliteHelper;

/** The handle components use on the code set's database. */
public class DbHelper {
    private static final DbHelper instance = new DbHelper();

    public static DbHelper getInstance() {
        return instance;
    }

    public SQLiteDatabase getDb() {
        return SqliteHelper.getInstance().getWritableDatabase();
    }

    public void close() {
        SqliteHelper.getInstance().close();
    }
}
