/*
 * Shows a bar of per-chapter counts for the Pinglun, Tuijianpiao, Yuepiao and Dashang sections,
 * taken from an InteractionItem. Each of the last three is greyed out and disabled unless its
 * enable flag is 1. Data comes in through setInteractionItem, which renders it, marks it for
 * saving and queues InteractionRefreshTask. Requests go out through InteractionApi:
 * requestInteraction remembers the book and chapter and sends at most one request per second,
 * while reloadInteraction always sends and also queues InteractionQueryTask. Clicks go to the
 * registered listener, and three of the sections also send a report. saveInteraction writes the
 * last item to InteractionTable.
 */
package com.jaltelio.QDReader.readerengine.view.interaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.InteractionApi;
import com.jaltelio.QDReader.components.entity.InteractionItem;
import com.jaltelio.QDReader.components.sqlite.InteractionTable;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.report.ReportItem;
import com.jaltelio.QDReader.core.report.Reporter;
import com.jaltelio.QDReader.core.util.NumberFormatUtil;
import com.jaltelio.QDReader.readerengine.ReaderColor;
import com.jaltelio.QDReader.readerengine.ReaderId;
import com.jaltelio.QDReader.readerengine.ReaderString;
import com.jaltelio.QDReader.readerengine.listener.InteractionBarClickListener;
import com.jaltelio.QDReader.readerengine.setting.ReaderSetting;
import com.jaltelio.QDReader.widget.QDBubbleView;

public class QDInteractionBarView extends LinearLayout implements View.OnClickListener {
	/**
	 * Together with bookId, this is set only by requestInteraction and checked by
	 * updateCommentCount.
	 */
	private long chapterId;
	private long bookId;
	InteractionItem interactionItem;
	private RelativeLayout layoutPinglun;
	private RelativeLayout layoutTuijianpiao;
	private RelativeLayout layoutYuepiao;
	private RelativeLayout layoutDashang;
	private TextView txvPinglun;
	private TextView txvPinglunValue;
	private TextView txvTuijianpiao;
	private TextView txvTuijianpiaoValue;
	private TextView txvYuepiao;
	private TextView txvYuepiaoValue;
	private TextView txvDashang;
	private TextView txvDashangValue;
	private TextView gotoChapterCommentTxv;
	private QDBubbleView yuepiaoBubble;
	private QDBubbleView tuijianpiaoBubble;
	private InteractionBarClickListener clickListener;
	/**
	 * Cached by refreshStyle so the set...Enabled methods can restore the label colour after a
	 * section was greyed out.
	 */
	private int labelTextColor;
	/**
	 * Becomes true once setInteractionItem gets a non-null item; saveInteraction writes nothing
	 * before then.
	 */
	private boolean needSave;
	boolean hasData;
	/**
	 * Starts at 0, so the first throttled request is always sent.
	 */
	private long lastRequestTime = 0L;

	public QDInteractionBarView(Context context) {
		super(context);
	}

	public QDInteractionBarView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews must run before initListeners because initListeners calls setOnClickListener
		// on the views that initViews looks up.
		initViews();
		initListeners();
	}

	private void initViews() {
		this.layoutPinglun = ((RelativeLayout) findViewById(ReaderId.layoutPinglun));
		this.layoutTuijianpiao = ((RelativeLayout) findViewById(ReaderId.layoutTuijianpiao));
		this.layoutYuepiao = ((RelativeLayout) findViewById(ReaderId.layoutYuepiao));
		this.layoutDashang = ((RelativeLayout) findViewById(ReaderId.layoutDashang));
		this.txvPinglun = ((TextView) findViewById(ReaderId.txvPinglun));
		this.txvPinglunValue = ((TextView) findViewById(ReaderId.txvPinglunValue));
		this.txvTuijianpiao = ((TextView) findViewById(ReaderId.txvTuijianpiao));
		this.txvTuijianpiaoValue = ((TextView) findViewById(ReaderId.txvTuijianpiaoValue));
		this.txvYuepiao = ((TextView) findViewById(ReaderId.txvYuepiao));
		this.txvYuepiaoValue = ((TextView) findViewById(ReaderId.txvYuepiaoValue));
		this.txvDashang = ((TextView) findViewById(ReaderId.txvDashang));
		this.txvDashangValue = ((TextView) findViewById(ReaderId.txvDashangValue));
		this.gotoChapterCommentTxv = ((TextView) findViewById(ReaderId.gotoChapterCommentTxv));
		this.yuepiaoBubble = ((QDBubbleView) findViewById(ReaderId.yuepiao_bubble));
		this.tuijianpiaoBubble = ((QDBubbleView) findViewById(ReaderId.tuijianpiao_bubble));
		refreshStyle();
	}

	/**
	 * Disabling also turns both texts to the alpha grey colour. Enabling restores the cached label
	 * colour and reads the value colour fresh from ReaderSetting, so a theme change is picked up.
	 */
	private void setYuepiaoEnabled(boolean enabled) {
		this.layoutYuepiao.setEnabled(enabled);
		if (!enabled) {
			this.txvYuepiao.setTextColor(getContext().getResources().getColor(ReaderColor.color_alpha_9b9b9b));
			this.txvYuepiaoValue.setTextColor(getContext().getResources().getColor(ReaderColor.color_alpha_9b9b9b));
		} else {
			this.txvYuepiao.setTextColor(this.labelTextColor);
			this.txvYuepiaoValue.setTextColor(ReaderSetting.getInstance().getValueTextColor());
		}
	}

	private void setDashangEnabled(boolean enabled) {
		this.layoutDashang.setEnabled(enabled);
		if (!enabled) {
			this.txvDashang.setTextColor(getContext().getResources().getColor(ReaderColor.color_alpha_9b9b9b));
			this.txvDashangValue.setTextColor(getContext().getResources().getColor(ReaderColor.color_alpha_9b9b9b));
		} else {
			this.txvDashang.setTextColor(this.labelTextColor);
			this.txvDashangValue.setTextColor(ReaderSetting.getInstance().getValueTextColor());
		}
	}

	private void setTuijianpiaoEnabled(boolean enabled) {
		this.layoutTuijianpiao.setEnabled(enabled);
		if (!enabled) {
			this.txvTuijianpiao.setTextColor(getContext().getResources().getColor(ReaderColor.color_alpha_9b9b9b));
			this.txvTuijianpiaoValue.setTextColor(getContext().getResources().getColor(ReaderColor.color_alpha_9b9b9b));
		} else {
			this.txvTuijianpiao.setTextColor(this.labelTextColor);
			this.txvTuijianpiaoValue.setTextColor(ReaderSetting.getInstance().getValueTextColor());
		}
	}

	private void initListeners() {
		this.layoutPinglun.setOnClickListener(this);
		this.layoutTuijianpiao.setOnClickListener(this);
		this.layoutYuepiao.setOnClickListener(this);
		this.layoutDashang.setOnClickListener(this);
		this.gotoChapterCommentTxv.setOnClickListener(this);
	}

	/**
	 * Runs at the end of initViews once every view is assigned, and again on each theme refresh.
	 * The enable flags are applied again after the colours, because the loop above would otherwise
	 * undo the grey of disabled sections.
	 */
	private void refreshStyle() {
		int valueColor = ReaderSetting.getInstance().getValueTextColor();
		int labelColor = ReaderSetting.getInstance().getLabelTextColor();
		this.labelTextColor = labelColor;
		this.txvPinglun.setTextColor(labelColor);
		this.txvTuijianpiao.setTextColor(labelColor);
		this.txvYuepiao.setTextColor(labelColor);
		this.txvDashang.setTextColor(labelColor);
		this.txvPinglunValue.setTextColor(valueColor);
		this.txvTuijianpiaoValue.setTextColor(valueColor);
		this.txvYuepiaoValue.setTextColor(valueColor);
		this.txvDashangValue.setTextColor(valueColor);
		if (this.interactionItem != null) {
			setYuepiaoEnabled(this.interactionItem.monthTicketEnable == 1);
			setDashangEnabled(this.interactionItem.donateEnable == 1);
			setTuijianpiaoEnabled(this.interactionItem.recommendTicketEnable == 1);
		}
		// This resets the comment link with an empty count, so any count shown by
		// updateCommentCount is cleared until it is called again.
		this.gotoChapterCommentTxv.setText(String.format(getResources().getString(ReaderString.goto_chapter_comment_list_format), new Object[] { "" }));
	}

	/**
	 * Fills only the three ticket and donation values; the Pinglun value text is never set here. A
	 * flag of 1 enables a section, and any other value disables it.
	 */
	final void updateValues() {
		if (this.interactionItem != null) {
			this.txvTuijianpiaoValue.setText(String.format(getResources().getString(ReaderString.piao), NumberFormatUtil.formatCount(this.interactionItem.recommendTicketCount)));
			this.txvYuepiaoValue.setText(String.format(getResources().getString(ReaderString.piao), NumberFormatUtil.formatCount(this.interactionItem.monthTicketCount)));
			this.txvDashangValue.setText(String.format(getResources().getString(ReaderString.renci), NumberFormatUtil.formatCount(this.interactionItem.donateCount)));
			setYuepiaoEnabled(this.interactionItem.monthTicketEnable == 1);
			setDashangEnabled(this.interactionItem.donateEnable == 1);
			setTuijianpiaoEnabled(this.interactionItem.recommendTicketEnable == 1);
		}
	}

	public void reloadInteraction(long bookId, long chapterId) {
		// Unlike requestInteraction, this skips the one-second throttle and leaves the stored
		// bookId and chapterId unchanged.
		QDThreadPool.getInstance(0).submit(new InteractionQueryTask(this, bookId));
		InteractionApi.requestInteraction(getContext(), bookId, chapterId);
	}
	
	/**
	 * 更新章节评论数量
	 * @param bookId
	 * @param chapterId
	 * @param commentCount 文本评论数量
	 * */
	public void updateCommentCount(long bookId, long chapterId, int commentCount) {
		// Counts that arrive for any book or chapter other than the pair last passed to
		// requestInteraction are dropped, so a late reply cannot label the wrong chapter.
		if ((this.bookId == bookId) && (this.chapterId == chapterId)) {
			if (this.gotoChapterCommentTxv != null) {
				this.gotoChapterCommentTxv.setText(String.format(getResources().getString(ReaderString.goto_chapter_comment_list_format),
						new Object[] { "" + String.valueOf(commentCount) + "" }));
			}
		}
	}

	public void setInteractionItem(InteractionItem interactionBook) {
		// A null argument is ignored and the earlier item stays shown.
		if (interactionBook != null) {
			this.hasData = true;
			this.interactionItem = interactionBook;
			this.needSave = true;
			updateValues();
			QDThreadPool.getInstance(0).submit(new InteractionRefreshTask(this));
		}
	}

	public void requestInteraction(long bookId, long chapterId) {
		this.bookId = bookId;
		// The ids are stored even when the throttle below skips the request, so updateCommentCount
		// always matches the most recent chapter.
		this.chapterId = chapterId;
		long now = System.currentTimeMillis();
		// 一秒内只请求一次
		if (now - this.lastRequestTime >= 1000L) {
			this.lastRequestTime = now;
			InteractionApi.requestInteraction(getContext(), bookId, chapterId);
		}
	}

	/**
	 * The count argument is not used; the bar is redrawn from the current item.
	 */
	public void onVoteChanged(int count) {
		if (this.interactionItem != null) {
			updateValues();
		}
	}

	public void onChapterChanged(int chid) {
		if (this.interactionItem != null) {
			updateValues();
		}
	}

	public void refreshTheme() {
		this.tuijianpiaoBubble.refresh();
		this.yuepiaoBubble.refresh();
		refreshStyle();
	}

	public void onClick(View view) {
		// With no listener set, a click does nothing, and no report is sent.
		if (this.clickListener != null) {
			int id = view.getId();
			// When no item has been loaded yet, the report carries an empty book id.
			ReportItem reportItem = new ReportItem(20161017, this.interactionItem != null ? String.valueOf(this.interactionItem.bookId) : "");
			if (id == ReaderId.layoutPinglun) {
				this.clickListener.onItemClick("");
			} else if (id == ReaderId.layoutYuepiao) {
				this.clickListener.onItemClick("");
				// The Yuepiao, Tuijianpiao and Dashang branches report the click; the Pinglun and
				// comment-link branches do not.
				Reporter.report("", false, reportItem);
			} else if (id == ReaderId.layoutTuijianpiao) {
				this.clickListener.onItemClick("");
				Reporter.report("", false, reportItem);
			} else if (id == ReaderId.layoutDashang) {
				this.clickListener.onItemClick("");
				Reporter.report("", false, reportItem);
			} else if (id == ReaderId.gotoChapterCommentTxv) {
				this.clickListener.onItemClick("");
			}
		}
	}

	public void setInteractionBarClickListener(InteractionBarClickListener listener) {
		this.clickListener = listener;
	}

	public void saveInteraction() {
		// Any exception from the table write is logged and not rethrown, so callers never see a
		// save failure.
		if (this.needSave)
			try {
				InteractionTable.save(this.interactionItem);
			} catch (Exception exception) {
				QDLog.exception(exception);
			}
	}

	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
}
