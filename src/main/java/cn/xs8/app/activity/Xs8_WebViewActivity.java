/*
 * Shows one web page in a WebView, with a spinner dialog while it loads and an error view when
 * loading fails. onCreate reads the page address from the launching intent, and init appends the
 * stored user's client_auth text to it before loading. A Handler owned by the activity shows the
 * dialog on message 0 and hides it on message 1. loadurl sends 0 before each load, and the chrome
 * client sends 1 when progress reaches 100. The refresh button reruns init, which rebuilds the
 * dialog and handler and reloads the page.
 */
package cn.xs8.app.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

public class Xs8_WebViewActivity extends Xs8_BaseActivity {

	WebView wv;
	View webViewError;
	ProgressDialog pd;
	private Handler mHandler;
	private String url = "";
	private String client_auth = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");

		init();
	}

	/**
	 * Builds a fresh dialog and handler on each call, so the same method serves both first
	 * creation and the refresh action.
	 */
	private void init() {
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("网页载入中，请稍候...");
		pd.setCanceledOnTouchOutside(false);

		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Exceptions from show and hide are swallowed, so a request that cannot be
					// shown or hidden is dropped.
					if (!pd.isShowing()) {
						try {
							pd.show();
						} catch (Exception e) {
						}
					}
					break;
				case 1:
					if (pd.isShowing()) {
						try {
							pd.hide();
						} catch (Exception e) {
						}
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

		showTopNavBack(true);
		showTopNavRef(true);

		String uid = GeneralUtil.getUid(this);
		User user = DataCenterHelper.getUserInfo(this, uid);
		// With no stored user or token the suffix is empty, and the bare address is loaded.
		if (user != null && user.getClient_auth() != null) {
			client_auth = user.getClient_auth();
		} else {
			client_auth = "";
		}

		initWeb();
		// The auth text is appended with no separator, so the intent's address must already end
		// where the token belongs, for example with a query parameter name.
		loadurl(wv, url + client_auth);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWeb() {
		webViewError = findViewById(R.id._webview_error);
		// Resetting both views here lets a refresh clear the error view that onReceivedError
		// switched on.
		webViewError.setVisibility(View.GONE);
		wv = (WebView) findViewById(R.id.wv);
		wv.setVisibility(View.VISIBLE);
		WebSettings webSettings = wv.getSettings();
		webSettings.setSupportMultipleWindows(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAllowFileAccess(true);
		wv.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				boolean ret = false;
				try {
					// Returning the default result lets the WebView load followed links itself.
					ret = super.shouldOverrideUrlLoading(view, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return ret;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Swaps the page for the error view. The dialog is not hidden here; it is hidden
				// when progress reaches 100.
				wv.setVisibility(View.GONE);
				webViewError.setVisibility(View.VISIBLE);
				showTopNavBack(true);
				showTopNavRef(true);

				TextView tv = (TextView) findViewById(R.id.bookshop_error_joke);
				if (tv != null && GlobalValues.joke != null) {
					tv.setText(GlobalValues.joke.getAJoke());
				}
			}

		});

		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					mHandler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}

			public void onReceivedTitle(WebView view, String title) {
				setNavTitle(title);
				super.onReceivedTitle(view, title);
			}
		});

		wv.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes long presses, so the WebView's own long-press handling,
				// such as text selection, does not run.
				return true;
			}
		});
	}

	public void loadurl(String url) {
		loadurl(wv, url);
	}

	public void loadurl(WebView web, String url) {
		mHandler.sendEmptyMessage(0);
		web.loadUrl(url);
		Xs8_Log.log_v(this, "url:" + url);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.refresh) {
			init();
		}
		super.onClick(view);
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_othewebview;
	}

	@Override
	protected void onDestroy() {
		if (pd.isShowing()) {
			pd.hide();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the activity outright rather than stepping back through the WebView's
		// history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnimation.animation_SlideInLeft(this);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
