/*
 * Lays out the shelf's books as rows of COLUMNS cells. Each adapter position is one row: its item
 * is the slice of books it shows and its view holds their cells. A short last row is padded with
 * blank views so every cell keeps the same width.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** The shelf as a grid: rows of three covers. */
public class BookGridAdapter extends BookShelfBaseAdapter {
    static final int COLUMNS = 3;

    public BookGridAdapter(Context context, boolean editMode, boolean showHeader, boolean small) {
        super(context);
    }

    @Override
    public int getCount() {
        // Rounds up: 7 books make (7+2)/3 = 3 rows, and 0 books make 0.
        return (books.size() + COLUMNS - 1) / COLUMNS;
    }

    @Override
    public Object getItem(int position) {
        // Row 2 of 7 books is subList(6, 7), one book.
        return books.subList(position * COLUMNS, Math.min(books.size(), position * COLUMNS + COLUMNS));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        for (int i = position * COLUMNS; i < Math.min(books.size(), position * COLUMNS + COLUMNS); i++)
            row.addView(bookCell(books.get(i), false), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // With equal weights, a lone cell in the last row takes a third of the width, not all of
        // it.
        for (int i = row.getChildCount(); i < COLUMNS; i++)
            row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        return row;
    }
}
