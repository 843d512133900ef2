/*
 * Presents a full-width search dialog with a text field, a search button and a list of past
 * keywords. The keywords are kept as one comma-separated string under "history" in the
 * "network_url" SharedPreferences file. The constructor wires the listeners and builds the list
 * through setUpSearch; getHis parses the stored string, and getHisView makes one clickable row per
 * keyword. A search saves a new keyword to the front of the history, launches
 * Xs8_News_Search_Result with mold 0 and the keyword as value, and cancels the dialog. Clearing
 * empties the stored string and rebuilds the list.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.activity.news.Xs8_News_Search_Result;
import cn.xs8.app.reader.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jq.mini.ui.SoftHelp;

// 搜索对话框
public class HX_News_Search_Dialog extends Dialog implements View.OnFocusChangeListener,TextView.OnEditorActionListener,SoftHelp.KeyBoardListener,View.OnClickListener{
	
	public HX_News_Search_Dialog(Context context) {
		super(context, R.style.xs8_news_search_dialog);
		setContentView(R.layout.xs8_news_search_dialog);
		Window window = getWindow();
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The dialog listens for the keyboard showing and hiding on the content view, but both
		// callbacks here do nothing.
		new SoftHelp().regSoftListener(findViewById(R.id.xs8_news_dialog_content_other) , this, context);
		
		mSearchEdit = (EditText)findViewById(R.id.xs8_news_search_edit);
		mSearchEdit.setOnFocusChangeListener(this);
		mSearchEdit.setOnEditorActionListener(this);
		findViewById(R.id.xs8_news_search_button).setOnClickListener(this);
		findViewById(R.id.xs8_news_search_log_clear).setOnClickListener(this);
		setUpSearch();
	}
	public void setUpSearch(){
		List<String> list = getHis();
		// An empty history shows the "no log" view and hides the outer history container. Rows are
		// removed in both branches, so rebuilding after a save or a clear never doubles them.
		if(list.size() == 0){
			findViewById(R.id.xs8_news_search_log_no).setVisibility(View.VISIBLE);
			ViewGroup gp = (ViewGroup)findViewById(R.id.xs8_news_search_hist_content);
			gp.removeAllViews();
			findViewById(R.id.xs8_news_search_hist_content_s).setVisibility(View.GONE);
			
		}else{
			findViewById(R.id.xs8_news_search_log_no).setVisibility(View.GONE);
			ViewGroup gp = (ViewGroup)findViewById(R.id.xs8_news_search_hist_content);
			gp.removeAllViews();
			for(int a=0;a<list.size();a++){
				View mView = getHisView(list.get(a));
				gp.addView(mView);
			}
		}
	}
	private void saveHistory(String field, String keyword){
		SharedPreferences mPrefs = getContext().getSharedPreferences("network_url", Context.MODE_PRIVATE);
		String longhistory = mPrefs.getString(field, "");
		// 以逗号为界比较整项，避免把 "b" 当成 "ab" 的重复
		if (!("," + longhistory).contains("," + keyword + ",")) {
			StringBuilder sb = new StringBuilder(longhistory);
			sb.insert(0, keyword + ",");
			// commit() writes the preference synchronously, so a rebuilt or reopened list sees the
			// new entry.
			mPrefs.edit().putString("history", sb.toString()).commit();
		}
	}
	
	public View getHisView(String his){
		View mView = getLayoutInflater().inflate(R.layout.xs8_news_search_his_item, null);
		mView.setOnClickListener(this);
		TextView name = (TextView) mView.findViewById(R.id.xs8_news_table_item_txt_text);
		name.setText(his);
		// The keyword is kept as the row's tag; onClick reads it back to run that search.
		mView.setTag(his);
		return mView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The soft keyboard is toggled only while the input method is active, then the dialog
			// is cancelled. false is returned for every key, so the event is never consumed here.
			if(imm.isActive()){
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			cancel();
		}
		return false;
	}
	
	public List<String> getHis(){
		SharedPreferences mPrefs = getContext().getSharedPreferences("network_url", Context.MODE_PRIVATE);
		String history = mPrefs.getString("history", "");
		// Empty pieces from the trailing comma or from an empty stored string are dropped. So
		// "b,ab," gives [b, ab], and "" gives an empty list.
		String[] hisArrays = history.split(",");
		List<String> list = new ArrayList<String>();
		for(int a=0;a<hisArrays.length;a++){
			if(hisArrays[a]!=null && !hisArrays[a].equals("")){
				list.add(hisArrays[a]);
			}
		}
		return list;
	}

	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(v == mSearchEdit && !hasFocus){
			mSearchEdit.clearFocus();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}
	@Override
	public void onKeyBoardHide() {}
	@Override
	public void onKeyBoardShow() {}

	@Override
	public void onClick(View v) {
		// A view with the log-item id runs the keyword from its tag and does not add it to the
		// history again.
		if(v.getId() == R.id.xs8_news_search_log_item){
			String keyword = (String) v.getTag();
			Intent mIntent = new Intent(getContext() , Xs8_News_Search_Result.class);
			mIntent.putExtra("mold", 0);
			mIntent.putExtra("value", keyword);
			// NEW_TASK lets the result activity start from the dialog's context even when that
			// context is not an Activity.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(mIntent);
			cancel();
		}
		if(v.getId() == R.id.xs8_news_search_log_clear){
			SharedPreferences mPrefs = getContext().getSharedPreferences("network_url", Context.MODE_PRIVATE);
			mPrefs.edit().putString("history", "").commit();
			setUpSearch();
		}else if(v.getId() == R.id.xs8_news_search_button){
			String keyword = mSearchEdit.getText().toString();
			// An empty field only shows a prompt toast and keeps the dialog open without saving
			// anything. A keyword made only of spaces is not empty, so it is saved and searched.
			if(keyword!=null && !keyword.equals("")){
				saveHistory("history", keyword);
				
				Intent mIntent = new Intent(getContext() , Xs8_News_Search_Result.class);
				mIntent.putExtra("mold", 0);
				mIntent.putExtra("value", keyword);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(mIntent);
				cancel();
			}else{
				ToastUtil.showToast("请输入关键字");
			}
		}
		
	}
	public EditText mSearchEdit;
}
