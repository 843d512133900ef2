/*
 * Base for the shelf's list and grid adapters. It holds the book list, four listeners and a paused
 * flag, and builds the view for one book. setBooks, reload and updateBook change the list, and the
 * last two end in notifyDataSetChanged so the view redraws. Cells read the listener fields only
 * when tapped, so a listener set after a cell was built still gets its events. Subclasses still
 * provide getCount, getItem and getView, which BaseAdapter leaves abstract.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.BookActionListener;
import com.jaltelio.QDReader.components.api.CheckInStatusListener;
import com.jaltelio.QDReader.components.api.DownloadListener;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.entity.BookItem;

import java.util.ArrayList;

/** What the shelf's list and grid share: the books, the listeners and a book's cell. */
public abstract class BookShelfBaseAdapter extends BaseAdapter {
    protected final Context context;
    /**
     * Never null: it starts empty. setBooks keeps the caller's list object itself, so reload and
     * updateBook also change the caller's list.
     */
    protected ArrayList<BookItem> books = new ArrayList<>();
    protected BookItemListener bookItemListener;
    protected CheckInStatusListener checkInStatusListener;
    protected BookActionListener bookActionListener;
    protected DownloadListener downloadListener;
    protected boolean paused;

    protected BookShelfBaseAdapter(Context context) {
        this.context = context;
    }

    public void setBookItemListener(BookItemListener l) {
        bookItemListener = l;
    }

    public void setCheckInStatusListener(CheckInStatusListener l) {
        checkInStatusListener = l;
    }

    public void setBookActionListener(BookActionListener l) {
        bookActionListener = l;
    }

    public void setDownloadListener(DownloadListener l) {
        downloadListener = l;
    }

    public void setBooks(ArrayList<BookItem> books) {
        this.books = books;
    }

    /** the shelf as the database now holds it */
    public void reload() {
        // Reads the whole shelf first, then empties and refills the existing list in place instead
        // of replacing it, so a list given through setBooks stays the one being shown.
        ArrayList<BookItem> fresh = BookManager.getInstance().getBooks();
        books.clear();
        books.addAll(fresh);
        notifyDataSetChanged();
    }

    public void updateBook(long bookId) {
        BookItem fresh = BookManager.getInstance().getBook(bookId);
        // Every entry with this shelf id is replaced by the stored copy. When the database no
        // longer has the book (fresh is null), entries stay as they were, but the view is still
        // refreshed.
        for (int i = 0; i < books.size(); i++)
            if (books.get(i).bookId == bookId && fresh != null)
                books.set(i, fresh);
        notifyDataSetChanged();
    }

    /**
     * onHostPause and pause both only set the flag; only resume clears it and redraws.
     */
    public void onHostPause() {
        paused = true;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        notifyDataSetChanged();
    }

    /**
     * After this, cells already built still respond to taps and long presses, but those reach no
     * listener.
     */
    public void release() {
        bookItemListener = null;
        bookActionListener = null;
        downloadListener = null;
        checkInStatusListener = null;
    }

    /** a cover block and the book's name (and author when wide) */
    protected View bookCell(final BookItem book, boolean wide) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(wide ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_VERTICAL);
        // Eight density-independent pixels in screen pixels, the unit for every size below. For
        // example, density 2.0 gives pad 16, a 96 x 128 px cover (48 x 64 dp) and 16 px of padding
        // on each side.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        View cover = new View(context);
        cover.setBackgroundColor(Color.rgb(0x4a, 0x7a, 0xb8));
        cell.addView(cover, new LinearLayout.LayoutParams(pad * 6, pad * 8));
        TextView text = new TextView(context);
        text.setTextColor(Color.rgb(0x1a, 0x1a, 0x1a));
        // The wide, horizontal cell shows the name and author on two lines, with an empty second
        // line when author is null; the narrow cell shows only the name.
        text.setText(wide ? book.bookName + "\n" + (book.author == null ? "" : book.author) : book.bookName);
        text.setPadding(pad, pad / 2, pad, 0);
        cell.addView(text);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookActionListener != null)
                    bookActionListener.onReadBook(book);
            }
        });
        cell.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (bookItemListener != null)
                    bookItemListener.onBookLongClick(book);
                // Returning true consumes the long press, so the click handler does not also open
                // the book.
                return true;
            }
        });
        return cell;
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id, so ids shift whenever the books are reloaded or
        // reordered.
        return position;
    }
}
