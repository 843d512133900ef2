/*
 * Wraps one content view in a SwipeRefreshLayout. The default content is a one-column GridView in
 * a frame, stacked over a centred text view that the grid shows when its adapter is empty. The
 * setters act on that grid and do nothing if a subclass builds different content. Pull-to-refresh
 * starts only while refresh is enabled and the content cannot scroll further up.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltelio.QDReader.BaseActivity;

/**
 * Pull to refresh around a content view that subclasses make in createContentView/createView;
 * by default a list of rows with an empty view, for the shelf's adapters.
 */
public class QDRefreshRecyclerView extends SwipeRefreshLayout {
    public interface RefreshListener {
        void onRefresh();
    }

    public interface VisibleListener {
        void onVisibleChanged(boolean visible);
    }

    public interface OnQDScrollListener {
        void onScrolled(int firstVisibleItem, int scrollY);
    }

    /**
     * Null when the context is not a BaseActivity.
     */
    protected BaseActivity hostActivity;
    private boolean refreshEnabled = true;
    /**
     * Stays null when a subclass replaces createView with its own content; every grid setter then
     * returns early.
     */
    private GridView listView;
    private TextView emptyView;

    public QDRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public QDRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof BaseActivity)
            hostActivity = (BaseActivity) context;
        // createContentView is called from the constructor, before a subclass's field initialisers
        // have run, so overrides must not depend on their own fields.
        addView(createContentView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public QDRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    protected View createContentView(Context context) {
        return createView(context);
    }

    protected View createView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        listView = new GridView(context);
        // A single column makes the grid behave like a plain list.
        listView.setNumColumns(1);
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        frame.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frame.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        return frame;
    }

    public void setEmptyLayout(String text, int drawableId, boolean showButton) {
        if (emptyView != null) {
            emptyView.setText(text);
            // The drawable goes above the text; an id of 0 shows none.
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        }
    }

    public void setRowCount(int count) {
        if (listView != null)
            listView.setNumColumns(Math.max(1, count));
    }

    public void setAdapter(BaseAdapter adapter) {
        if (listView != null)
            listView.setAdapter(adapter);
    }

    public void setOnQDScrollListener(final OnQDScrollListener l) {
        if (listView == null)
            return;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                View top = view.getChildAt(0);
                // The second value is how far the first visible row has moved above the top. For
                // example, a child top of -40px gives 40. With no children it is 0.
                l.onScrolled(first, top == null ? 0 : -top.getTop());
            }
        });
    }

    public boolean getIsLoading() {
        return isRefreshing();
    }

    public void setRefreshEnable(boolean enabled) {
        refreshEnabled = enabled;
        // Disabling the layout itself also blocks the pull gesture, and canChildScrollUp answers
        // true while refresh is off.
        setEnabled(enabled);
    }

    /** true while the content can still scroll up, so a pull scrolls it instead of refreshing */
    public boolean isReadyForPull() {
        return super.canChildScrollUp();
    }

    @Override
    public boolean canChildScrollUp() {
        // True tells SwipeRefreshLayout that the content can still scroll, which suppresses the
        // refresh gesture. So a refresh starts only when it is enabled and the content is at its
        // top.
        return !refreshEnabled || isReadyForPull();
    }
}
