package cn.xs8.app.reader.content;

import android.content.Intent;

/**
 * The book and chapter a reader is opened at; Integer.MAX_VALUE means none given.
 */
public class IntentReadbookInfo {
	private static final String BID = "readbook_bid";
	private static final String TID = "readbook_tid";
	private final int bid;
	private final int tid;

	public IntentReadbookInfo(int bid, int tid) {
		this.bid = bid;
		this.tid = tid;
	}

	public static IntentReadbookInfo getInfo(Intent intent) {
		return new IntentReadbookInfo(intent.getIntExtra(BID, Integer.MAX_VALUE), intent.getIntExtra(TID, Integer.MAX_VALUE));
	}

	public void writeToIntent(Intent intent) {
		intent.putExtra(BID, bid);
		intent.putExtra(TID, tid);
	}

	public int getBid() {
		return bid;
	}

	public int getTid() {
		return tid;
	}

	/** the chapter the reader was opened at, handed on to the end-of-book screen */
	public int getCid() {
		return tid;
	}
}
