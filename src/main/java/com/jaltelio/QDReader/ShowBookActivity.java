package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.entity.BookComment;
import com.jaltelio.QDReader.components.entity.BookItem;
import com.jaltelio.QDReader.components.user.QDUserManager;
import com.jaltelio.QDReader.view.ShowBookView;
import com.jaltelio.QDReader.widget.dialog.InteractionCallback;
import com.jaltelio.QDReader.widget.QDToast;

import org.json.JSONObject;

/**
 * The book's detail (extra "ShowBookDetailItem", a BookItem of the server's book): ShowBookView
 * with the book's info, tickets, author, related books and comments, and a bar to put the book
 * on the shelf or take it off, and to read it.
 */
public class ShowBookActivity extends BaseActivity implements View.OnClickListener, InteractionCallback {
    public long bookId;
    public BookItem bookItem;
    public Object hongbaoData;
    private boolean createdBookListLoaded;
    private ShowBookView showBookView;
    private TextView shelfButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showbook_activity);
        bookItem = (BookItem) getIntent().getSerializableExtra("ShowBookDetailItem");
        bookId = bookItem == null ? 0 : bookItem.qdBookId;
        shelfButton = (TextView) findViewById(R.id.showbook_shelf_btn);
        shelfButton.setOnClickListener(this);
        findViewById(R.id.showbook_read_btn).setOnClickListener(this);
        findViewById(R.id.showbook_booklist_btn).setOnClickListener(this);
        showBookView = new ShowBookView(this);
        ((FrameLayout) findViewById(R.id.showbook_container)).addView(showBookView);
        showBookView.refreshBookInfo();
        showBookView.loadBookDetail();
        showBookView.loadTicketInfo();
        showBookView.loadCommentList(true);
        if (QDUserManager.getInstance().isLoggedIn())
            showBookView.loadBookLists();
        updateShelfButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025 && resultCode == RESULT_OK)
            showBookView.loadCommentList(true);
    }

    /** the detail the server sent fills in the book's names for the shelf */
    public void onBookDetailLoaded(JSONObject detail) {
        if (bookItem == null)
            bookItem = new BookItem(bookId);
        bookItem.bookName = detail.optString("BookName");
        bookItem.author = detail.optString("Author");
        bookItem.categoryName = detail.optString("CategoryName");
        bookItem.description = detail.optString("Description");
        ((TextView) findViewById(R.id.showbook_title)).setText(bookItem.bookName);
    }

    public void setCreatedBookListLoaded(boolean loaded) {
        createdBookListLoaded = loaded;
    }

    public void showInteractionDialog(String id) {
        openVote(id, bookId, "", this);
    }

    /** a ticket or a donation sent: the counts again */
    @Override
    public void onInteractionDone(String type) {
        showBookView.loadTicketInfo();
    }

    /** a tag finds the books that carry it */
    public void onTagClick(String tag) {
        startActivity(new Intent(this, QDSearchActivity.class).putExtra("SearchKey", tag));
    }

    public boolean isInBookShelf() {
        return BookManager.getInstance().getBookByQDBookId(bookId) != null;
    }

    public void addToBookShelf() {
        BookManager.getInstance().addBook(bookItem);
        QDToast.Show(this, getString(R.string.showbook_added), Toast.LENGTH_SHORT);
        updateShelfButton();
    }

    public void removeFromBookShelf() {
        BookManager.getInstance().deleteBook(BookManager.getInstance().getBookByQDBookId(bookId).bookId);
        QDToast.Show(this, getString(R.string.showbook_removed), Toast.LENGTH_SHORT);
        updateShelfButton();
    }

    /** the reader, which holds the book's directory */
    public void openDirectory() {
        read(0);
    }

    public void openComment(BookComment comment) {
        openInternalUrl(Urls.getShuPingDetailPageUrl(bookId, comment.id));
    }

    /** reads the book (put on the shelf first) at the chapter, or where it was left for 0 */
    public void read(long chapterId) {
        if (!isInBookShelf())
            addToBookShelf();
        openReadingActivity(new Intent().putExtra("BookId", BookManager.getInstance().getBookByQDBookId(bookId).bookId)
                .putExtra("ChapterId", chapterId));
    }

    /** to one of the user's book lists, or to a new one when there is none */
    private void addToBookList() {
        if (!isLogin())
            Login();
        else if (createdBookListLoaded && showBookView.getCreatedBookList().size() > 1)
            showBooklistAddBookFromShowBookActivity(bookId, 0);
        else
            showCreatBooklist(bookId);
    }

    private void updateShelfButton() {
        shelfButton.setText(isInBookShelf() ? R.string.showbook_in_shelf : R.string.showbook_add_shelf);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.showbook_read_btn)
            read(0);
        else if (v.getId() == R.id.showbook_booklist_btn)
            addToBookList();
        else if (isInBookShelf())
            removeFromBookShelf();
        else
            addToBookShelf();
    }
}
