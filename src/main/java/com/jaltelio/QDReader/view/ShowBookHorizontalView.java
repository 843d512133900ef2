/*
 * bindData rebuilds the view from a JSON array: a title row, then book rows showing name and
 * author, optionally skipping the current book. Each book row keeps its JSON object as a tag.
 * Tapping a row opens the target activity with a BookItem built from that object and the add-from
 * label.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.entity.BookItem;

import org.json.JSONArray;
import org.json.JSONObject;

/** A titled row of books (the author's other books, similar books); a tap opens the target screen on the book. */
public class ShowBookHorizontalView extends LinearLayout implements View.OnClickListener {
    private String addFrom;
    private Class<?> target;

    public ShowBookHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAddfrom(String addFrom) {
        this.addFrom = addFrom;
    }

    public void bindData(String title, Object header, JSONArray books, boolean showMore, Class<?> target, long bookId, boolean excludeBook, int max) {
        // Stored so that onClick knows which screen to open; replaced on each bind.
        this.target = target;
        removeAllViews();
        // A null or empty array hides the whole view, title included, and adds no rows.
        setVisibility(books == null || books.length() == 0 ? GONE : VISIBLE);
        if (books == null || books.length() == 0)
            return;
        addView(row(title, null));
        // max counts array positions, not rows shown. With max 4 and the current book at index 1
        // excluded, only 3 books appear.
        for (int i = 0; i < books.length() && i < max; i++) {
            JSONObject book = books.optJSONObject(i);
            // Null elements are skipped, as is the current book when excludeBook is set.
            if (book != null && !(excludeBook && book.optLong("BookId") == bookId))
                addView(row(book.optString("BookName") + " · " + book.optString("Author"), book));
        }
    }

    private TextView row(String text, JSONObject book) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(0, 12, 0, 12);
        // The title row gets the dark colour and book rows the grey one. Only book rows receive a
        // tag and a click listener.
        view.setTextColor(getResources().getColor(book == null ? R.color.color_1a1a1a : R.color.color_969ba3));
        if (book != null) {
            view.setTag(book);
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        JSONObject book = (JSONObject) v.getTag();
        BookItem item = new BookItem(book.optLong("BookId"));
        item.bookName = book.optString("BookName");
        item.author = book.optString("Author");
        getContext().startActivity(new Intent(getContext(), target).putExtra("ShowBookDetailItem", item).putExtra("ClickFrom", addFrom));
    }
}
