/*
 * Inflates and assembles the store home's views: the ad slider, the announcement and limited-free
 * rows, the channel tab bar with its 签到 cell, and recommend blocks. Every clickable view is routed
 * to the hosting activity, so that activity must implement View.OnClickListener. It tells the
 * views apart by id or by the object in the tag. The loading helpers switch one loading view
 * between a progress state and an error state.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xs8.app.R;
import cn.xs8.app.content.Ad;
import cn.xs8.app.content.Data_Rec;
import cn.xs8.app.content.Main;
import cn.xs8.app.content.Main_List;
import cn.xs8.app.global.GlobalValues;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Builds the store home's parts. Each tappable view carries what it opens as its tag (Ad,
 * Announce, Data_Rec, Main.Limit, a channel name) and the activity as its click listener.
 */
public class Custom_Ui_Control {
	/**
	 * Every row and loading view is inflated through this inflater.
	 */
	private final LayoutInflater inflater;

	public Custom_Ui_Control(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	/** one entry of the home: the channel tags (isTab) or a recommend area */
	public static class Custom_Ui_Control_Home_Item {
		/**
		 * Picks which of the other two fields getHomeTable reads: tabs when true, rec when false.
		 */
		final boolean isTab;
		final Main_List.Rec_area rec;
		final List<Main_List.Tab_area> tabs;

		public Custom_Ui_Control_Home_Item(boolean isTab, Main_List.Rec_area rec, List<Main_List.Tab_area> tabs) {
			this.isTab = isTab;
			this.rec = rec;
			this.tabs = tabs;
		}
	}

	public static String getOringString(String text, int size) {
		return "<font color=\"#FF8F00\">" + text + "</font>";
	}

	public static String getWhiteString(String text, int size) {
		return "<font color=\"#FFFFFF\">" + text + "</font>";
	}

	public View getLoadingView(Activity activity) {
		return inflater.inflate(R.layout.xs8_news_loading, null);
	}

	/**
	 * Shows the spinner with the message; LoadingError hides it and keeps only the text, on the
	 * same view.
	 */
	public void Loading(View view, Activity activity, String msg) {
		view.findViewById(R.id.xs8_news_loading_progress).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.xs8_news_loading_text)).setText(msg);
	}

	public void LoadingError(View view, String msg) {
		view.findViewById(R.id.xs8_news_loading_progress).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.xs8_news_loading_text)).setText(msg);
	}

	/**
	 * The cast throws ClassCastException if the activity does not implement View.OnClickListener.
	 */
	private View tagged(View view, Object tag, Activity activity) {
		view.setTag(tag);
		view.setOnClickListener((View.OnClickListener) activity);
		return view;
	}

	/**
	 * With a null tag the row gets no tag and no listener, so callers that want a click set it
	 * themselves.
	 */
	private TextView row(String text, Object tag, Activity activity) {
		TextView row = (TextView) inflater.inflate(R.layout.xs8_news_home_row, null);
		row.setText(text);
		return tag == null ? row : (TextView) tagged(row, tag, activity);
	}

	/**
	 * Each slide is width wide and width/3 tall, so a width of 720 gives 720×240 images laid side
	 * by side. A null list gives an empty slider.
	 */
	public View getAdSliding(List<Ad> ads, int width, Activity activity) {
		HorizontalScrollView slider = new HorizontalScrollView(activity);
		LinearLayout strip = new LinearLayout(activity);
		slider.addView(strip);
		if (ads != null)
			for (Ad ad : ads) {
				ImageView image = new ImageView(activity);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setContentDescription(ad.getTitle());
				// The Ad itself becomes the tag, so the activity reads the slide's url from it on
				// tap.
				strip.addView(tagged(image, ad, activity), new LinearLayout.LayoutParams(width, width / 3));
				ImageLoader.getInstance().displayImage(ad.getPic(), image, GlobalValues.options);
			}
		return slider;
	}

	public View getHomeYeAd(Main_List.Announce announce, Activity activity) {
		return row("公告：" + announce.getTitle(), announce, activity);
	}

	public View getHomeTable(Custom_Ui_Control_Home_Item item, Activity activity) {
		LinearLayout table = new LinearLayout(activity);
		// Tabs run across as one bar; a recommend area stacks its title and books downward.
		table.setOrientation(item.isTab ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		// Width 0 with weight 1 splits the bar evenly. Three channels plus 签到 give four cells,
		// each a quarter of the width.
		LinearLayout.LayoutParams cell = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		if (item.isTab) {
			if (item.tabs != null)
				for (Main_List.Tab_area tab : item.tabs) {
					TextView channel = row(tab.name, tab.name, activity);
					// All channel cells share one id; the activity knows a channel tap by this id
					// and reads the channel name from the tag.
					channel.setId(R.id.xs8_news_table_item_txt_text_channel_content);
					table.addView(channel, cell);
				}
			// The 签到 cell has no tag, so its click is recognised by the id inner_qiandao alone.
			TextView punch = row("签到", null, activity);
			punch.setId(R.id.inner_qiandao);
			punch.setOnClickListener((View.OnClickListener) activity);
			table.addView(punch, cell);
		} else {
			// The title row is untagged, so tapping it does nothing; its text is orange through
			// Html.fromHtml.
			TextView title = row("", null, activity);
			title.setText(Html.fromHtml(getOringString(item.rec.title, 16)));
			table.addView(title);
			// Each book row reads "title  author" and carries its Data_Rec as the tag; a null data
			// list leaves only the title.
			if (item.rec.data != null)
				for (Data_Rec rec : item.rec.data)
					table.addView(row(rec.title + "  " + rec.author, rec, activity));
		}
		return table;
	}

	/**
	 * The row carries the Main.Limit as its tag, just as getHomeYeAd tags its row with the
	 * Announce.
	 */
	public View getHomeLimit(Main.Limit limit, Activity activity) {
		return row("限时免费：" + limit.getTitle(), limit, activity);
	}
}
