/*
 * Finds a book's catalogue file by trying a local path first and asking the network lookup only
 * when the local result is null. The local path uses the key "limit" instead of the id when the id
 * equals the limit book id that GeneralUtil reads through the application's global context.
 */
package cn.xs8.app.reader.content;

import android.content.Context;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.GeneralUtil;

import java.io.File;

public class BookInfo {

	public File getCatalogueByBookId(String bookId) {
		File f = getCatalogueFromLocal(bookId);
		if(f == null) {
			f = getCatalogueFromNet(bookId);
		}
		return f;
	}
	
	private File getCatalogueFromLocal(String bookId) {
		File f = null;
		String limitBookId = getLimitBookId();
		// A null bookId skips the comparison and falls to the else branch, so null is passed to
		// PathUtils.
		if(bookId != null && bookId.equals(limitBookId)) {
			f = new File(PathUtils.getBookCataloguePath("limit"));
		}else {
			f = new File(PathUtils.getBookCataloguePath(bookId));
		}
		
		return f;
	}
	
	private File getCatalogueFromNet(String bookId) {
		return null;
	}
	
	private String getLimitBookId() {
		Context context = Xs8_Application.getGlobeContext();
		return GeneralUtil.getLimitBookId(context);
	}

}
