/*
 * Download manager list: method() returns null, so the base shows rows() from the device instead
 * of calling the server.
 */
package cn.xs8.app.activity.news;

import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;

import java.util.ArrayList;
import java.util.List;

/** the books kept on the device */
public class Xs8_News_More_Download_Manager extends Xs8_News_UserInfo_ListActivity {
	@Override
	String title() {
		return "下载管理";
	}

	@Override
	String method() {
		return null;
	}

	@Override
	List<String> rows() {
		List<String> rows = new ArrayList<String>();
		// Each stored book gives one row: its title, or its bid when the title is missing.
		for (Book book : DataCenterHelper.getAllBook(this))
			rows.add(book.getTitle() == null ? book.getBid() : book.getTitle());
		return rows;
	}
}
