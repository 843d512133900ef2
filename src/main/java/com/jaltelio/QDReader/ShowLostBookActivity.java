/*
 * Builds the list on the device instead of from a server. Every book in the reading history whose
 * bid is not found on the shelf becomes a JSON row with its id, name and author. The rows are
 * handed to QDListActivity's onSuccess as if a server had answered with Result 0.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;

import cn.xs8.app.R;

import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;

import com.jaltelio.QDReader.components.book.BookManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Books read here that are no longer on the shelf; one opens its detail, to put it back. */
public class ShowLostBookActivity extends QDListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.qd_lost_book_title);
        JSONArray lost = new JSONArray();
        ArrayList<Book> read = DataCenterHelper.getAllBookByLastRead(this);
        try {
            // Each bid is parsed as a long to match the shelf's server book ids; a bid that is not
            // a number throws.
            for (Book book : read)
                if (BookManager.getInstance().getBookByQDBookId(Long.parseLong(book.getBid())) == null)
                    lost.put(new JSONObject().put("BookId", Long.parseLong(book.getBid())).put("BookName", book.getTitle()).put("Author", book.getAuthor()));
            onSuccess(new JSONObject().put("Result", 0).put("Data", lost));
        } catch (Exception e) {
            // Any failure in the loop goes to onError with code -1, and no partial list is shown.
            onError(-1, e.getMessage());
        }
    }
}
