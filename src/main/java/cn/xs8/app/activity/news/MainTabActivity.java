package cn.xs8.app.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.xs8.app.R;
import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The news build's main screen. The bottom bar's tab ids are 0x10000 + n: 65537 member centre,
 * 65538 shelf, 65541 store home. It opens at the shelf: the books on the device, the last read
 * first; a tap opens the reader.
 */
public class MainTabActivity extends Xs8_News_BaseActivity implements AdapterView.OnItemClickListener {
	static final int TAB_USERINFO = 65537, TAB_SHELF = 65538, TAB_HOME = 65541;

	private ListView mList;
	private List<Book> mBooks = new ArrayList<Book>();

	/** the screen of a tab */
	static String getTab(int tabId) {
		switch (tabId) {
		case TAB_USERINFO:
			return "cn.xs8.app.activity.news.Xs8_News_Userinfo";
		case TAB_HOME:
			return "cn.xs8.app.activity.news.Xs8_News_Home";
		default:
			return MainTabActivity.class.getName();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xs8_news_main_tab);
		setUpTable(TAB_SHELF);
	}

	@Override
	public void setUpView() {
		mList = (ListView) findViewById(R.id.xs8_news_shelf_list);
		mList.setEmptyView(findViewById(R.id.xs8_news_shelf_empty));
		mList.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBooks = DataCenterHelper.getAllBookByLastRead(this);
		List<String> titles = new ArrayList<String>();
		for (Book book : mBooks)
			titles.add(book.getTitle() == null ? book.getBid() : book.getTitle());
		mList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		intentToReader(mBooks.get(position).getBid(), null);
	}
}
