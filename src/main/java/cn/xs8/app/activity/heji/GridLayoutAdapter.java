/*
 * Feeds a three-column book grid and pads the item count up to a whole row, so any unfilled last
 * row is completed with blank cells. getCount records the real book count as a side effect.
 * getView and the activity's click handling use that count to tell book cells from blank ones.
 * Each book cell shows a cover loaded through ImageLoader and the book's title.
 */
package cn.xs8.app.activity.heji;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.content.Book;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.utils.Tools;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridLayoutAdapter extends BaseAdapter {

	Activity activity;
	String bookId = "";
	String chapterId = "";
	private int realCount;

	LayoutInflater layoutInflater;

	List<Book> listData;

	class ViewHolder {

		ImageView ivBookIcon;
		TextView tvBookName;
	}

	public GridLayoutAdapter(Activity activity, List<Book> listData) {

		this.activity = activity;
		this.listData = listData;
		layoutInflater = LayoutInflater.from(activity);
	}

	public int getRealCount() {
		return realCount;
	}

	@Override
	public int getCount() {
		// realCount is updated only here, so getRealCount reports the size from the last getCount
		// call. Example: 7 books gives 7 % 3 = 1, so 7 + (3 - 1) = 9 cells, the last two blank.
		int value = realCount = listData.size();

		if (value % 3 != 0) {
			value = value + (3 - value % 3);
		}

		return value;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list directly, so only positions below the real count map to a book.
		return listData.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {

			ViewHolder viewHolder = null;

			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = layoutInflater.inflate(R.layout.listivew_grid_layout, null);
				viewHolder.ivBookIcon = (ImageView) convertView.findViewById(R.id.listview_grid_layout_iv_bookicon);
				viewHolder.tvBookName = (TextView) convertView.findViewById(R.id.listview_grid_layout_tv_bookname);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 设置四周的填充padding值
			if (position % 3 == 0) {
				((LinearLayout) convertView).setGravity(Gravity.RIGHT);
				// Left-column cells align right, middle cells centre and right-column cells align
				// left, so each row's three covers gather toward the middle. The 3dp side padding
				// goes only on the grid's outer edges. The casts rely on the row layout's root
				// being a LinearLayout.
				convertView.setPadding(Tools.dipToPixel(3), Tools.dipToPixel(5), 0, Tools.dipToPixel(10));
			} else if (position % 3 == 1) {
				convertView.setPadding(0, Tools.dipToPixel(5), 0, Tools.dipToPixel(10));
				((LinearLayout) convertView).setGravity(Gravity.CENTER_HORIZONTAL);
			} else if (position % 3 == 2) {

				convertView.setPadding(0, Tools.dipToPixel(5), Tools.dipToPixel(3), Tools.dipToPixel(10));
				((LinearLayout) convertView).setGravity(Gravity.LEFT);
			}

			if (position < realCount) {
				// 复用的占位视图可能已被隐藏
				viewHolder.ivBookIcon.setVisibility(View.VISIBLE);
				viewHolder.tvBookName.setVisibility(View.VISIBLE);

				Book book = listData.get(position);

				if (book != null) {

					String url = AppConfig.getCoverUrl(book.getBid());

					try {
						ImageLoader.getInstance().displayImage(url, viewHolder.ivBookIcon, GlobalValues.options);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// A null or empty title is shown with the placeholder name.
					if (book.getTitle() == null || "".equals(book.getTitle())) {
						viewHolder.tvBookName.setText("未知书籍");
					} else {
						viewHolder.tvBookName.setText(book.getTitle());
					}

				} else {
					viewHolder.tvBookName.setText("未知书籍");
				}
			} else {

				// Blank padding cells keep their view but hide the icon and text, so the row stays
				// aligned.
				viewHolder.ivBookIcon.setVisibility(View.GONE);
				viewHolder.tvBookName.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any exception while binding is printed, and the view is still returned, possibly only
		// partly filled.
		return convertView;
	}

	/**
	 * 刷新适配器
	 */
	public void refresh() {
		notifyDataSetChanged();
	}
}
