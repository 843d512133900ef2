/*
 * End-of-book screen: it lists every shelf book except the one just finished, in the helper's
 * last-read order. A tap opens the chosen book in the reader and closes this screen. The books
 * list and the adapter's titles are filled together, so a row position indexes the matching book.
 */
package cn.xs8.app.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.xs8.app.R;
import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.reader.activity.BookReaderActivity;
import cn.xs8.app.reader.content.IntentReadbookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown when a book is read to its end (extras "BID", "NAME", "CID"): the other books on the
 * shelf, a tap opening one in the reader.
 */
public class BookRecommendActivity extends Activity {
	private final List<Book> books = new ArrayList<Book>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xs8_news_book_recommend);
		((TextView) findViewById(R.id.xs8_news_recommend_title)).setText("《" + getIntent().getStringExtra("NAME") + "》已经读完了，再看看这些书吧");
		List<String> titles = new ArrayList<String>();
		for (Book book : DataCenterHelper.getAllBookByLastRead(this)) {
			if (!book.getBid().equals(getIntent().getStringExtra("BID"))) {
				books.add(book);
				titles.add(book.getTitle() != null ? book.getTitle() : book.getBid());
			}
		}
		ListView list = (ListView) findViewById(R.id.xs8_news_recommend_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BookRecommendActivity.this, BookReaderActivity.class);
				// Integer.MAX_VALUE as the chapter is the value the news base's intentToReader
				// uses when no chapter is given, so the reader opens the book where it was left.
				new IntentReadbookInfo(Integer.parseInt(books.get(position).getBid()), Integer.MAX_VALUE).writeToIntent(intent);
				startActivity(intent);
				// Finishing keeps back in the reader from returning to this list.
				finish();
			}
		});
	}
}
