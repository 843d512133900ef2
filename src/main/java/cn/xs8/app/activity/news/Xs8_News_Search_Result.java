/*
 * Search screen: it sends the value and mold extras to the search task and fills the list with
 * each result's title and author. A tap opens the cover page for that book's bid. mBooks is
 * replaced by the result list, so it and the adapter rows share positions.
 */
package cn.xs8.app.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.xs8.app.R;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.BookSearch;
import cn.xs8.app.content.Data_Rec;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results (extras "value", the keyword or channel, and "mold"): the books the server
 * finds; a tap opens the book's cover.
 */
public class Xs8_News_Search_Result extends Xs8_News_BaseOtherActivity implements HttpInterfaceListener, AdapterView.OnItemClickListener {
	private List<Data_Rec> mBooks = new ArrayList<Data_Rec>();

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_search_result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String value = getIntent().getStringExtra("value");
		setNavTitle("搜索：" + value);
		ListView list = (ListView) findViewById(R.id.xs8_news_search_result_list);
		list.setEmptyView(findViewById(R.id.xs8_news_search_result_empty));
		list.setOnItemClickListener(this);
		// A missing mold extra is sent as "0". With no network no search runs, and the empty view
		// keeps its layout text.
		if (checkNetwork())
			new HttpInterfaceTask(this, this).setMessage("正在搜索...")
					.execute(HttpInterface.TASK_BOOK_SEARCH_STRING, value, String.valueOf(getIntent().getIntExtra("mold", 0)));
	}

	@Override
	public void onResult(BeanParent bean) {
		// On error the list is left as it was, which is empty if this is the first reply.
		if (bean.isErr()) {
			showText(bean.getErr_code() == -1 ? "网络连接超时，请重试" : bean.getErr_msg());
			return;
		}
		// The empty text is set only after a successful reply, so the no-books message never shows
		// while the search runs or after an error.
		mBooks = ((BookSearch) bean).getBooks();
		List<String> rows = new ArrayList<String>();
		for (Data_Rec rec : mBooks)
			rows.add(rec.title + "  " + rec.author);
		((ListView) findViewById(R.id.xs8_news_search_result_list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		((TextView) findViewById(R.id.xs8_news_search_result_empty)).setText("没有找到相关的书");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, Xs8_News_Corver.class);
		intent.putExtra("bid", mBooks.get(position).bid);
		startActivity(intent);
	}
}
