/*
 * Shows a web page whose address comes from the launching intent's "url" extra, with the signed-in
 * user's client_auth value appended, in a WebView that runs JavaScript. onCreate reads the extra.
 * init then looks up the user and calls initWeb to set up the view and its clients, and only after
 * that loads the page, so wv must be assigned by initWeb before any loadurl call. A load error
 * swaps the WebView for an error view that shows a joke text. The back key closes the screen with
 * a slide animation.
 */
package cn.xs8.app.activity.news;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

public class Xs8_News_WebViewToOthre extends Xs8_News_BaseActivity {
	private String url= "";
	/**
	 * Suffix joined straight onto url with no separator; it stays empty when there is no user
	 * record or the record has no client_auth.
	 */
	private String client_auth="";
	WebView wv;
	View webViewError;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.xs8_othewebview);
		url = getIntent().getStringExtra("url");
		init();
	}
	
	private void init(){	
		String uid = GeneralUtil.getUid(this);
		User user = DataCenterHelper.getUserInfo(this, uid);
		if(user != null && user.getClient_auth()!=null){
			client_auth=user.getClient_auth();
		}else{
			client_auth="";
		}
		initWeb();
		// Plain string joining: url "A" with client_auth "B" loads "AB"; with no auth value the
		// url loads unchanged.
		loadurl(wv, url+client_auth);
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	public void initWeb(){
		webViewError = findViewById(R.id._webview_error);
		// The page starts visible and the error view hidden; onReceivedError reverses both.
		webViewError.setVisibility(View.GONE);
		wv = (WebView)findViewById(R.id.wv);
		wv.setVisibility(View.VISIBLE);
		WebSettings webSettings = wv.getSettings();
		webSettings.setSupportMultipleWindows(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAllowFileAccess(true);
		
		
		wv.setWebViewClient(new WebViewClient(){   
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url){  
            	boolean override = false;
                try {
					// Uses the default WebViewClient decision; any exception is logged and counted
					// as false, which leaves the WebView to load the link itself.
					override = super.shouldOverrideUrlLoading(view, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
                return override;  
            }  
            public void onPageFinished(WebView view, String url)  
            {  
            	super.onPageFinished(view, url);
            }  
              
            public void onPageStarted(WebView view, String url,Bitmap favicon)  
            {  
            	super.onPageStarted(view, url, favicon); 
            }  
              
            /*
             * 加载出错时隐藏网页，显示错误页
             */
            @Override
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl)
            {
            	wv.setVisibility(View.GONE);
            	webViewError.setVisibility(View.VISIBLE);
            	// The joke text is set only when both the TextView and the shared
            	// GlobalValues.joke exist; otherwise the error view keeps its layout text.
            	TextView error = (TextView) findViewById(R.id.bookshop_error_joke);
            	if(error!=null && GlobalValues.joke!=null){
            		error.setText(GlobalValues.joke.getAJoke());
            	}
            }      
        }); 
		wv.setWebChromeClient(new WebChromeClient(){
			public void onProgressChanged(WebView view, int progress){
			    
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		
		// Returning true consumes every long press, so the WebView never acts on one.
		wv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}
	
	public void loadurl(String url){
		loadurl(wv,url);
	}
	
	/**
	 * Exceptions thrown during the call are only logged; load failures reported later arrive
	 * through onReceivedError instead.
	 */
	public void loadurl(WebView view,String url){
		try {
			view.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setUpView() {}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	 if (keyCode == KeyEvent.KEYCODE_BACK){
    		// Back always closes this screen rather than stepping back through the WebView's
    		// history; the slide animation is applied after finish.
    		finish();
    	 	ActivityAnimation.animation_SlideInLeft(this);
    	    return true;
    	 }
         return super.onKeyDown(keyCode, event);
	}
}
