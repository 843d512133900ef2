package cn.xs8.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.content.MainListCategroy;
import cn.xs8.app.content.MainListItem;

import java.util.ArrayList;

/**
 * The home screen's recommend list: the rows of each category one after another, the first row
 * of a category headed by its name.
 */
public class MainListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ArrayList<MainListItem> items = new ArrayList<MainListItem>();
	private final ArrayList<String> heads = new ArrayList<String>();

	public MainListAdapter(Context context, ListView list) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<MainListCategroy> data) {
		items.clear();
		heads.clear();
		for (MainListCategroy categroy : data) {
			for (int i = 0; i < categroy.mList.size(); i++) {
				items.add(categroy.mList.get(i));
				heads.add(i == 0 ? categroy.name : null);
			}
		}
		notifyDataSetChanged();
	}

	public MainListItem getMainListItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = inflater.inflate(R.layout.xs8_main_list_item, parent, false);
		TextView head = (TextView) view.findViewById(R.id.main_list_item_categroy);
		head.setText(heads.get(position));
		head.setVisibility(heads.get(position) == null ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.main_list_item_title)).setText(items.get(position).getTitle());
		((TextView) view.findViewById(R.id.main_list_item_intro)).setText(items.get(position).getIntro());
		return view;
	}
}
