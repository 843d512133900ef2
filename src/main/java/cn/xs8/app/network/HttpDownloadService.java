package cn.xs8.app.network;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.BookCatalogue;
import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.reader.util.CatalogueAnalysis;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.GeneralUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a whole book, one book an intent (extras "bid" and "type", see HttpDownloadM): its
 * catalogue, then the chapters that are not on disk yet, free ones and, by type, VIP ones bought
 * with coins (the logged-in user) or with points.
 */
public class HttpDownloadService extends IntentService {
	static final int TYPE_VIP = 0xF10002, TYPE_PUNCH = 0xF10003;

	public HttpDownloadService() {
		super("HttpDownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String bid = intent.getStringExtra("bid");
		int type = intent.getIntExtra("type", 0);
		if (HttpInterfaceWrap.book_chapter_list(bid).isErr())
			return;
		List<Long> free = new ArrayList<Long>(), vip = new ArrayList<Long>();
		try {
			for (BookCatalogue c : CatalogueAnalysis.analysisInfos(new File(PathUtils.getBookCataloguePath(bid))))
				if (!new File(PathUtils.getSingleChapterPath(bid, c.getTid())).exists())
					(c.isVip() ? vip : free).add(c.getTid());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (!free.isEmpty())
			report(HttpInterfaceWrap.book_chapter_get(bid, TextUtils.join(",", free)));
		String uid = GeneralUtil.getUid(this);
		if (!vip.isEmpty() && type == TYPE_VIP && !TextUtils.isEmpty(uid))
			report(HttpInterfaceWrap.book_Get_Vip(bid, TextUtils.join(",", vip), uid));
		else if (!vip.isEmpty() && type == TYPE_PUNCH)
			report(HttpInterfaceWrap.book_punch(bid, TextUtils.join(",", vip)));
	}

	private void report(BeanParent bean) {
		if (bean.isErr())
			Xs8_Log.log_v(this, "download failed: " + bean.getErr_code() + " " + bean.getErr_msg());
	}
}
