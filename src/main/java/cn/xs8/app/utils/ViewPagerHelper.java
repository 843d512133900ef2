/*
 * On show, records the current version as entered and replaces the activity's content with the
 * guide layout. It then fills the pager with one text page per PAGES entry, followed by a final
 * ForthPageFragment.
 */
package cn.xs8.app.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.xs8.app.R;
import cn.xs8.app.ui.ForthPageFragment;

/**
 * The first-run guide of a new version: pages swiped in a ViewPager, the last one
 * (ForthPageFragment) enters the app. Showing it marks this version as entered.
 */
public class ViewPagerHelper {
	/**
	 * Each entry becomes one text page in this order, and the number of entries decides where the
	 * final page sits.
	 */
	private static final String[] PAGES = { "海量小说，随身阅读", "书架同步，随时续读", "每日签到，免费换书" };
	private final Activity activity;
	private final LayoutInflater inflater;

	public ViewPagerHelper(Activity activity, LayoutInflater inflater) {
		this.activity = activity;
		this.inflater = inflater;
	}

	public void show() {
		// The version is saved before anything is shown, so it counts as entered even if the guide
		// is left early.
		GeneralUtil.saveLatestEnter(activity, AppConstant.getVersion(activity));
		View view = inflater.inflate(R.layout.xs8_news_guide, null);
		activity.setContentView(view);
		ViewPager pager = (ViewPager) view.findViewById(R.id.xs8_news_guide_pager);
		pager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) activity).getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// One slot past the text pages: with three entries the count is 4, and position 3
				// returns the final page.
				return PAGES.length + 1;
			}

			@Override
			public Fragment getItem(int position) {
				if (position == PAGES.length)
					return new ForthPageFragment();
				GuidePage page = new GuidePage();
				Bundle args = new Bundle();
				// The text travels in the arguments under "text", which GuidePage reads back when
				// it builds its view.
				args.putString("text", PAGES[position]);
				page.setArguments(args);
				return page;
			}
		});
	}

	public static class GuidePage extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			TextView text = (TextView) inflater.inflate(R.layout.xs8_news_guide_page, container, false);
			text.setText(getArguments().getString("text"));
			return text;
		}
	}
}
