/*
 * Builds the home tab. It checks connectivity and fetches the store home data in the background,
 * then on the UI thread replaces a loading view with an ad slider, announcements, a tag table, an
 * optional limited-free entry and one table per recommendation area. mGetHomeListener gets the
 * result off the UI thread and posts either error() or addInner() through mHandler. error() turns
 * the loading view into a retry button that calls loadHome() again. One onClick dispatches on each
 * view's tag or id, and mSet holds the check-in state that addInner(), onResume() and the punch
 * listener read or update.
 */
package cn.xs8.app.activity.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.activity.news.ui.Custom_Ui_Control;
import cn.xs8.app.activity.news.ui.LoginDialog;
import cn.xs8.app.content.Ad;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Data_Rec;
import cn.xs8.app.content.Main;
import cn.xs8.app.content.Main_List;
import cn.xs8.app.content.UserPunch;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

import java.util.List;

/**
 * 首页
 * 
 */
public class Xs8_News_Home extends Xs8_News_BaseActivity{
	/**
	 * Container that loadHome() clears and addInner() fills; it is assigned in setUpView(), and
	 * loadHome() dereferences it, so it must be set before the first load.
	 */
	private ViewGroup content;
	public View mLoadingView;

	private Custom_Ui_Control control;
	
	/**
	 * Last successful home response; addInner() falls back to error() while it is still null.
	 */
	private Main mPageBean;
	
	Handler mHandler = new Handler();
	
	/**
	 * Both branches post to mHandler because they touch views. mPageBean is replaced only on
	 * success, so a failed reload keeps the previous bean.
	 */
	protected HttpInterfaceListener mGetHomeListener = new HttpInterfaceListener(){
		@Override
		public void onResult(final BeanParent bean) {
			final Main main = (Main) bean;
			if(main.isErr()){
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						error();
					}
				});
			}else{
				mPageBean = main;
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						addInner();
					};
				});
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		control = new Custom_Ui_Control(getLayoutInflater());
		
		setContentView(R.layout.xs8_news_home);
		setUpTable(MainTabActivity.TAB_HOME);
		xs8_news_init();
		// mSet is read by addInner(), onResume() and the punch listener, so it is set here before
		// any of them can run.
		mSet = GlobeSet.getInstance(this);
		loadHome();
	}
	
	/**
	 * Shows the loading view in an emptied content area, then either starts the home request or
	 * goes straight to the retry state when offline. Clearing the click listener keeps a tap from
	 * starting a second request while one is in flight.
	 */
	public void loadHome(){
		content.removeAllViews();
		content.addView(mLoadingView);
		if(Network.IsHaveInternet(this)){
			new HttpInterfaceTask(this, mGetHomeListener).execute(HttpInterface.TASK_STORE_HOME_STRING);;
			control.Loading(mLoadingView, this, "正在努力加载");
			mLoadingView.setOnClickListener(null);
			mLoadingView.setClickable(false);
		}else {
			ToastUtil.showToast("请打开网络重新加载");
			error();
		}
		
	}
	/**
	 * Leaves the loading view in place but swaps in a failure message and makes the view itself
	 * the retry trigger.
	 */
	public void error(){
		control.LoadingError(mLoadingView, "加载失败，点击重新加载");
		mLoadingView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				loadHome();
			}
		});
	}
	/**
	 * The order of the addView calls below is the on-screen order, top to bottom: ad slider,
	 * announcements, tag table, first limited-free item, then recommendation areas.
	 */
	@SuppressWarnings("deprecation")
	public void addInner(){
		// A null bean means no successful response has arrived yet, so the retry state is shown
		// instead.
		if(mPageBean != null){
			content.removeView(mLoadingView);
			
			List<Ad> adList  =  FastJsonHelper.getListObject(mPageBean.getAd(), Ad.class);//广告
			List<Main_List.Tab_area> tab_areas = FastJsonHelper.getListObject(mPageBean.getTab_area(), Main_List.Tab_area.class);//标签
			List<Main_List.Rec_area> rec_areas = FastJsonHelper.getListObject(mPageBean.getRec_area(), Main_List.Rec_area.class);//推荐区
			
			// The slider is sized to the full display width in pixels.
			content.addView(control.getAdSliding(adList,getWindowManager().getDefaultDisplay().getWidth(),this));
			
			// The announcement block is skipped when the field is null or empty, and null entries
			// in the parsed list are skipped one by one.
			if(mPageBean.getAnnounce() != null && mPageBean.getAnnounce().length() > 0){
				List<Main_List.Announce> list = FastJsonHelper.getListObject(mPageBean.getAnnounce(), Main_List.Announce.class);
				getResources().getDimensionPixelSize(R.dimen.xs8_news_margin_cicle_cor_px);
				
				for(Main_List.Announce  announce : list){
					if(announce != null){
						LinearLayout.LayoutParams paramg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						View ad = control.getHomeYeAd(announce, this);
						content.addView(ad,paramg);
					}
				}
			}
			LinearLayout.LayoutParams paramg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The tag table passes true with tab_areas and no Rec_area, while each recommendation
			// table below passes false with exactly one Rec_area.
			content.addView(control.getHomeTable(new Custom_Ui_Control.Custom_Ui_Control_Home_Item(true, null,tab_areas),this),paramg);
			
			// Only the first parsed Limit is shown, even when the list holds several.
			if(!TextUtils.isEmpty(mPageBean.getLimit())){
				List<Main.Limit> mLimits = FastJsonHelper.getListObject(mPageBean.getLimit(), Main.Limit.class);
				if(mLimits != null && mLimits.size()>0){
					LinearLayout.LayoutParams paramg1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					content.addView(control.getHomeLimit(mLimits.get(0), this),paramg1);
				}
			}
			
			// One table per recommendation area, in the order the server listed them.
			for(int i = 0; i< rec_areas.size(); i++){
				LinearLayout.LayoutParams paramg1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				content.addView(control.getHomeTable(new Custom_Ui_Control.Custom_Ui_Control_Home_Item(false, rec_areas.get(i),null),this),paramg1);
			}
			// The check-in label is in the layout, not in content, so it survives the
			// removeAllViews() in loadHome(); it reads "已签" whenever mSet.canPunch() is false.
			punchText = (TextView)findViewById(R.id.inner_qiandao);
			if(!mSet.canPunch()){
				punchText.setText("已签");
			}
		}else{
			error();
		}
	}
	
	private TextView punchText;
	GlobeSet mSet;
	
	/**
	 * Refreshes the label on return, for example from the check-in screen; punchText stays null
	 * until addInner() has run once, hence the guard.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(punchText != null && mSet.isCheckInSuccess()){
			punchText.setText("已签");
		}
	}
	
	/**
	 * Ad and Announce tags open through IntentWeb() only with a non-empty url, and an Announce
	 * with an empty url returns at once. Data_Rec and Main.Limit tags open the book detail screen
	 * with the bid passed as a string.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);		
		if (v.getTag() instanceof Ad) {
			Ad ad = (Ad) v.getTag();
			if (ad.getUrl()!=null && !ad.getUrl().equals(""))
			{
				IntentWeb(ad.getUrl());
			}
		}
		
		if (v.getTag() instanceof Main_List.Announce) {
			Main_List.Announce announce = (Main_List.Announce) v.getTag();
			if (announce.getUrl()==null || announce.getUrl().equals(""))
			{
				return;
			}
			IntentWeb(announce.getUrl());
		}
		else if(v.getTag() instanceof Data_Rec){
			Data_Rec rec = (Data_Rec) v.getTag();
			Intent intent = new Intent(this, Xs8_News_Corver.class);
			intent.putExtra("bid", String.valueOf(rec.bid));
			startActivity(intent);
			ActivityAnimation.animation_2in(this);
		}else if (v.getId() == R.id.inner_qiandao) {
			// Without a stored uid a login dialog opens; with one, the check-in screen starts.
			if (Xs8_Application.isHaveInternet()) {
				boolean showDialog = false;
				LoginDialog loginDialog=null;
				if (GeneralUtil.getUid(this)==null)
				{
					if(!showDialog || !loginDialog.isShowing()){  
						loginDialog = new LoginDialog(this,0,null);
						loginDialog.setCanceledOnTouchOutside(true);
						loginDialog.show();
					}
					
				}else
				{
					Intent intentCheckIn = new Intent();
					intentCheckIn.setClass(this,  Xs8_News_CheckIn.class);
					startActivity(intentCheckIn);
				}
				
			}else{
				Toast.makeText(getApplicationContext(), "请联网重试 ！", Toast.LENGTH_SHORT).show();
			}
		} 
		else if(v.getId() == R.id.xs8_news_table_item_txt_text_channel_content && v.getTag() instanceof String){
				String channel = (String) v.getTag();
				if(AppConfig.TAG == 16711681 ){
					Intent intent = new Intent(this,Xs8_News_Search_Result.class);
					intent.putExtra("mold",0);
					intent.putExtra("value",channel);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}else{
					Intent intent = new Intent(this,Xs8_News_Search_Result.class);
					intent.putExtra("mold",0);
					intent.putExtra("value",channel);
					startActivity(intent);
				}
			}else if(v.getTag() instanceof Main.Limit){//伪装成广告的限免区域，只接受第一个item
				Main.Limit limit = (Main.Limit) v.getTag();
				Intent intent = new Intent(this, Xs8_News_Corver.class);
				intent.putExtra("bid", String.valueOf(limit.getBid()));
				startActivity(intent);
				ActivityAnimation.animation_2in(this);
			}
	}
	/**
	 * 打开链接：书籍链接跳转详情页面，其余用浏览器打开
	 */
	public void IntentWeb(String url){
		// In the TAG branch, a url holding both the host marker and "index.html" is cut from the
		// host, then stripped of slashes, host and "index.html". For example,
		// "HOST/12345/index.html" becomes "HOST12345index.html" and then "12345", which is passed
		// as the bid; any other url goes to ACTION_VIEW.
		if(AppConfig.TAG == 16711681){
			int start=url.indexOf("m.hongxiu.com");
			int end=url.indexOf("index.html");
			if(start==-1||end==-1){
				Intent intent = new Intent();  
				intent.setAction("android.intent.action.VIEW");    
				Uri content_url = Uri.parse(url);   
				intent.setData(content_url);  
				startActivity(intent);
			}else{
				url = url.substring(start);
				url = url.replaceAll("/", "");
				url = url.replaceAll("m.hongxiu.com", "");
				url = url.replaceAll("index.html", "");
				
				Intent intent = new Intent(this, Xs8_News_Corver.class);
				intent.putExtra("bid", url);
				startActivity(intent);
				ActivityAnimation.animation_2in(this);
			}
		}else{
			// Otherwise a url containing "book" is cut from there and stripped the same way:
			// "book/678/index.html" becomes "book678index.html", then "678". If the rest is not an
			// integer, Integer.valueOf throws and the click does nothing.
			int start = url.indexOf("book");
			if(start == -1){
				try {
					Intent intent = new Intent();  
					intent.setAction("android.intent.action.VIEW");    
					Uri content_url = Uri.parse(url);   
					intent.setData(content_url);  
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				url = url.substring(start);
				url = url.replaceAll("/", "");
				url = url.replaceAll("book", "");
				url = url.replaceAll("index\\.html", "");
				
				try {
					int bid = Integer.valueOf(url);
					Intent intent = new Intent(this, Xs8_News_Corver.class);
					intent.putExtra("bid", String.valueOf(bid));
					startActivity(intent);
					ActivityAnimation.animation_2in(this);
				} catch (Exception e) {
				}
			}
		}
	}
	
	
	
	/**
	 * Appends a client_auth query to urls that don't already end with it; the check-in url also
	 * carries the telephony device id. The result opens in the shop activity, named by class
	 * string.
	 */
	public void intentToWeb(String url){
		if(Network.IsHaveInternet(getApplicationContext())){
			if(!url.endsWith("?client_auth=")){
				if (url.equals(AppConfig.getUrlPunch())) {
					TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
					url = url+"?device_id="+tm.getDeviceId()+"&client_auth=";
				}else {
					url = url+"?client_auth=";
				}
			}
			Intent intent = new Intent();
			intent.setClassName(this, "cn.xs8.app.activity.Xs8_BookShopActivity");
			intent.putExtra("url", url);
			startActivity(intent);
		}else{
			showText(getString(R.string.toast_please_opennet));
		}
		
		
	}
	
	/**
	 * Resolves the content container and creates the loading view once; loadHome() relies on both.
	 */
	@Override
	public void setUpView() {
		content = (ViewGroup)findViewById(R.id.xs8_news_content_content);
		mLoadingView = control.getLoadingView(this);						//加载视图
		
	}
	/**
	 * A null bean is treated as a timeout. CODE_DEVICE_HAS_PUNCH still records the points in mSet
	 * and marks the label, just as success does, and err code -1 means timeout. Other error codes
	 * show nothing. punchText must already be set by addInner().
	 */
	protected HttpInterfaceListener userPunchListener = new HttpInterfaceListener() {
		
		@Override
		public void onResult(BeanParent bean) {
			if (bean==null)
			{
				ToastUtil.showToast("链接超时，请重试");
				return;
			}
			UserPunch punchBean = (UserPunch)bean;
			if (punchBean.isErr())
			{
				if (punchBean.getErr_code()==AppConfig.CODE_DEVICE_HAS_PUNCH)
				{
					showText("很抱歉，今天已签到，明天再来吧");
					mSet.punch(punchBean.getPoint());
					punchText.setText("已签");
				}
					if (punchBean.getErr_code()==-1)
				{
					showText("链接超时，请重试");
				}
					
			}else {
				showText("今日已签，坚持签到可免费换书。");
				mSet.punch(punchBean.getPoint());
				punchText.setText("已签");
			}
		}
	};
	/**
	 * Identifies the device by telephony device id and falls back to the Wi-Fi MAC address when
	 * that id is null; userPunchListener handles the reply.
	 */
	private void punch() {
		if (Network.IsHaveInternet(getBaseContext())) 
		{
			HttpInterfaceTask task = new HttpInterfaceTask(this,userPunchListener);
			
			//获取设备id
			TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			if (deviceId!=null) 
			{
				task.execute(HttpInterface.TASK_USER_PUNCH_STRING,tm.getDeviceId());
			}
			else
			{	//获取MAC地址   
				WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);   
				WifiInfo info = wifi.getConnectionInfo();   
				String mac = info.getMacAddress();
				task.execute(HttpInterface.TASK_USER_PUNCH_STRING,mac);
			}
			
		}else {
			ToastUtil.showToast(getString(R.string.toast_please_opennet));
		}
	}
	
	
	
}
