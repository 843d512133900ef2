/*
 * Shows the shelf one book per row. Each position is one book, its item is that book, and its view
 * is the cell bookCell builds with its flag set to true.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** The shelf as a list: one book a row. */
public class BookListAdapter extends BookShelfBaseAdapter {
    public BookListAdapter(Context context, boolean editMode, boolean showHeader) {
        super(context);
    }

    public int getSpanCount() {
        // One book per row means a single column.
        return 1;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bookCell(books.get(position), true);
    }
}
