package cn.xs8.app.reader.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.xs8.app.content.BookCatalogue;
import cn.xs8.app.reader.activity.BookReaderActivity;

import java.util.List;

/**
 * The catalogue drawer: chapters in groups of 30, the one read highlighted, VIP and downloaded
 * ones marked; a tap jumps to the chapter.
 */
public class MyExpandListChapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {
	public static final int GROUP = 30;
	private final List<BookCatalogue> list;
	private final BookReaderActivity activity;
	public String mBid;
	public long mTid;

	public MyExpandListChapter(List<BookCatalogue> list, String bid, String readTid, BookReaderActivity activity) {
		this.list = list;
		this.activity = activity;
		mBid = bid;
		mTid = readTid == null || readTid.isEmpty() ? -1 : Long.parseLong(readTid);
	}

	@Override
	public int getGroupCount() {
		return (list.size() + GROUP - 1) / GROUP;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return Math.min(GROUP, list.size() - groupPosition * GROUP);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public BookCatalogue getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition * GROUP + childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return getChild(groupPosition, childPosition).getTid();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	private TextView row(View convertView, ViewGroup parent, int indent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
		tv.setPadding(pad * indent, pad, pad, pad);
		return tv;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tv = row(convertView, parent, 1);
		int from = groupPosition * GROUP + 1;
		tv.setText("第" + from + "-" + (from + getChildrenCount(groupPosition) - 1) + "章");
		tv.setTextColor(Color.BLACK);
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView tv = row(convertView, parent, 2);
		BookCatalogue c = getChild(groupPosition, childPosition);
		tv.setText(c.getTitle() + (c.isVip() ? "  [VIP]" : "") + (c.isExsit() ? "" : "  (未下载)"));
		tv.setTextColor(c.getTid() == mTid ? Color.rgb(0xFF, 0x63, 0x47) : Color.DKGRAY);
		return tv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		activity.jumpToChapter((int) getChild(groupPosition, childPosition).getTid());
		return true;
	}
}
