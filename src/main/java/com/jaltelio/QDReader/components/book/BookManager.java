/*
 * Singleton over the local "book" table; every lookup goes through query, which turns rows into
 * BookItem objects ordered by LastReadTime. addBook inserts a row unless a row with the same
 * positive server id already exists. importBook turns a local file into an item and adds it, or
 * reuses the row that already holds that path. The synchronized methods share this instance's
 * lock, so two addBook calls cannot both insert the same server book.
 */
package com.jaltelio.QDReader.components.book;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.components.entity.BookItem;
import com.jaltelio.QDReader.core.db.DbHelper;

import java.io.File;
import java.util.ArrayList;

/** The books on the shelf, newest read first. */
public class BookManager {
    private static final BookManager instance = new BookManager();

    public static BookManager getInstance() {
        return instance;
    }

    public synchronized ArrayList<BookItem> getBooks() {
        return query(null, null);
    }

    public BookItem getBook(long bookId) {
        ArrayList<BookItem> list = query("BookId=?", String.valueOf(bookId));
        return list.isEmpty() ? null : list.get(0);
    }

    public BookItem getBookByQDBookId(long qdBookId) {
        ArrayList<BookItem> list = query("QDBookId=?", String.valueOf(qdBookId));
        return list.isEmpty() ? null : list.get(0);
    }

    /** puts a book on the shelf (once per server book); returns it with its shelf id */
    public synchronized BookItem addBook(BookItem item) {
        // A server id of 0 or less, as for an imported file, skips the duplicate check, so such
        // items are always inserted. A match returns the stored row and ignores the fields of
        // item.
        BookItem old = item.qdBookId > 0 ? getBookByQDBookId(item.qdBookId) : null;
        if (old != null)
            return old;
        ContentValues v = new ContentValues();
        v.put("QDBookId", item.qdBookId);
        v.put("BookName", item.bookName);
        v.put("Author", item.author);
        v.put("CategoryName", item.categoryName);
        v.put("Description", item.description);
        v.put("Type", item.type);
        v.put("FilePath", item.filePath);
        // A book without a read time gets the current time, which puts it first in the shelf
        // order.
        v.put("LastReadTime", item.lastReadTime > 0 ? item.lastReadTime : System.currentTimeMillis());
        // insert returns the new row id, or -1 when the insert fails.
        item.bookId = DbHelper.getInstance().getDb().insert("book", null, v);
        return item;
    }

    public synchronized void deleteBook(long bookId) {
        DbHelper.getInstance().getDb().delete("book", "BookId=?", new String[]{String.valueOf(bookId)});
    }

    /** a local file as a book; null when there is no such file */
    public BookItem importBook(String path, int categoryId) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile())
            return null;
        for (BookItem b : getBooks())
            if (path.equals(b.filePath))
                return b;
        BookItem item = new BookItem();
        String name = file.getName();
        // For example, "Novel.TXT" gives name "Novel" and type "txt", and "a.b.epub" gives "a.b"
        // and "epub". A name with no dot, or only a leading one such as ".notes", keeps the whole
        // name and gets type "txt".
        int dot = name.lastIndexOf('.');
        item.bookName = dot > 0 ? name.substring(0, dot) : name;
        item.type = dot > 0 ? name.substring(dot + 1).toLowerCase() : "txt";
        item.filePath = path;
        return addBook(item);
    }

    private ArrayList<BookItem> query(String where, String arg) {
        ArrayList<BookItem> list = new ArrayList<>();
        // A null where returns every row; arg is the single value bound to the where placeholder.
        Cursor c = DbHelper.getInstance().getDb().query("book", null, where, arg == null ? null : new String[]{arg}, null, null, "LastReadTime DESC");
        try {
            while (c.moveToNext()) {
                BookItem b = new BookItem(c.getLong(c.getColumnIndexOrThrow("QDBookId")));
                b.bookId = c.getLong(c.getColumnIndexOrThrow("BookId"));
                b.bookName = c.getString(c.getColumnIndexOrThrow("BookName"));
                b.author = c.getString(c.getColumnIndexOrThrow("Author"));
                b.categoryName = c.getString(c.getColumnIndexOrThrow("CategoryName"));
                b.description = c.getString(c.getColumnIndexOrThrow("Description"));
                b.type = c.getString(c.getColumnIndexOrThrow("Type"));
                b.filePath = c.getString(c.getColumnIndexOrThrow("FilePath"));
                b.lastReadTime = c.getLong(c.getColumnIndexOrThrow("LastReadTime"));
                list.add(b);
            }
        } finally {
            // Closing in finally means the cursor is still closed when a missing column makes
            // getColumnIndexOrThrow throw.
            c.close();
        }
        return list;
    }
}
