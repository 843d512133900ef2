package com.jaltelio.QDReader;

import android.os.Bundle;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.RecomBookListApi;
import com.jaltelio.QDReader.components.api.Urls;

import org.json.JSONObject;

/**
 * Puts a book (extra "QDBookID") into a book list with a recommendation (extra "recomWord" when
 * editing one): into the list "BooklistId", or, without one, into the user's list tapped.
 */
public class QDRecomBookListEditOrAddBookActivity extends QDRecomBookListSquareActivity {
    private long bookId;
    private long booklistId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bookId = getIntent().getLongExtra("QDBookID", 0);
        booklistId = getIntent().getLongExtra("BooklistId", 0);
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.qd_booklist_add_book_title);
        showInput(R.string.qd_booklist_recom_hint, R.string.queding);
        if (getIntent().getStringExtra("recomWord") != null)
            inputEdit.setText(getIntent().getStringExtra("recomWord"));
    }

    @Override
    void load(String url) {
        if (booklistId <= 0)
            super.load(Urls.getRecomMineCreatedBookListUrl(0));
    }

    @Override
    void onInput(String text) {
        if (booklistId > 0)
            RecomBookListApi.addBook(this, booklistId, bookId, text, new BookListDoneCallBack(this));
    }

    @Override
    void onRowClick(JSONObject item) {
        RecomBookListApi.addBook(this, item.optLong("Id"), bookId, inputEdit.getText().toString().trim(), new BookListDoneCallBack(this));
    }
}
