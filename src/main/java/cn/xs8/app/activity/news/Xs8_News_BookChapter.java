/*
 * Chapter list built from the book's local catalogue file: the titles, with VIP chapters marked,
 * go into a ListView that becomes the whole content view. A tap passes the book id and that
 * chapter's tid to the reader.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.xs8.app.content.BookCatalogue;
import cn.xs8.app.reader.util.CatalogueAnalysis;
import cn.xs8.app.reader.util.PathUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The chapters of a book (extra "bid") from its catalogue file; a tap opens the reader at the chapter.
 */
public class Xs8_News_BookChapter extends Xs8_News_BaseActivity implements AdapterView.OnItemClickListener {
	private String bid;
	private List<BookCatalogue> chapters = new ArrayList<BookCatalogue>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bid = getIntent().getStringExtra("bid");
		try {
			chapters = CatalogueAnalysis.analysisInfos(new File(PathUtils.getBookCataloguePath(bid)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		List<String> titles = new ArrayList<String>();
		for (BookCatalogue chapter : chapters)
			titles.add(chapter.getTitle() + (chapter.isVip() ? " [VIP]" : ""));
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	/**
	 * There is nothing to look up here: the content is a bare ListView, set only after the data is
	 * loaded.
	 */
	@Override
	public void setUpView() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		intentToReader(bid, String.valueOf(chapters.get(position).getTid()));
	}
}
