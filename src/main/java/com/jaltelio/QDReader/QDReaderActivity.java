package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.entity.BookItem;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.activity.BookReaderActivity;
import cn.xs8.app.reader.content.IntentReadbookInfo;

/**
 * Hands a shelf book (extra "BookId", the shelf's id; "ChapterId", 0 for where it was left) on
 * to the app's reader, BookReaderActivity: the book goes into the reader's store, its catalogue
 * is fetched, then the reader opens on it. When the reader closes, so does
 * this screen, and the caller hears of it.
 */
public class QDReaderActivity extends BaseActivity implements HttpInterfaceListener {
    private String bid;
    private long chapterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookItem book = BookManager.getInstance().getBook(getIntent().getLongExtra("BookId", 0));
        if (book == null || book.qdBookId <= 0) {
            finish();
            return;
        }
        bid = String.valueOf(book.qdBookId);
        chapterId = getIntent().getLongExtra("ChapterId", 0);
        DataCenterHelper.addBookInner(this, bid, book.bookName, book.author);
        new HttpInterfaceTask(this, this).execute(HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING, bid);
    }

    @Override
    public void onResult(BeanParent bean) {
        Intent intent = new Intent(this, BookReaderActivity.class);
        new IntentReadbookInfo(Integer.parseInt(bid), chapterId > 0 ? (int) chapterId : Integer.MAX_VALUE).writeToIntent(intent);
        startActivityForResult(intent, 4002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
