/*
 * Builds a vertical list of text rows. setTitle clears the view and adds a title row, and
 * bindBookLists appends one tappable row for each list, tagged with its Id. A tap passes that id
 * to the hosting BaseActivity, so the context must be one.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xs8.app.R;

import com.jaltelio.QDReader.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/** The book lists that hold a book, under a title; a tap opens the list. */
public class RecomBookListRelativeView extends LinearLayout implements View.OnClickListener {
    private String belongTo;
    private int fromType;

    public RecomBookListRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /** the lists come with the book's detail (bindBookLists), so nothing is fetched here */
    public void loadBookLists(long bookId, int page, int from) {
    }

    public void setTitle(String title) {
        // This clearing means setTitle has to run before bindBookLists, or it removes the list
        // rows.
        removeAllViews();
        TextView view = new TextView(getContext());
        view.setText(title);
        view.setTextColor(getResources().getColor(R.color.color_1a1a1a));
        addView(view);
    }

    public void bindBookLists(JSONArray lists) {
        // The null check sits in the loop condition, so a null array adds no rows.
        for (int i = 0; lists != null && i < lists.length(); i++) {
            JSONObject list = lists.optJSONObject(i);
            TextView view = new TextView(getContext());
            view.setText(list.optString("Name"));
            view.setPadding(0, 12, 0, 12);
            // Autoboxing stores the id as a Long, which matches the cast in onClick. A missing Id
            // stores 0.
            view.setTag(list.optLong("Id"));
            view.setOnClickListener(this);
            addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) getContext()).showBooklistDetail((Long) v.getTag());
    }
}
