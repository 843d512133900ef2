/*
 * Hosts the in-app bookstore. It loads a store page into a WebView, with the user's client_auth
 * credential appended to the URL, and exposes two JavaScript objects, "book" and "user". Through
 * these the page starts downloads, opens the catalogue or the reader, adds to the shelf, and opens
 * the login, reward and comment screens. Each page callback writes the chosen book id into the
 * shared field bid, and the network listeners read bid when their result arrives. For a new book,
 * a book-info fetch leads to a chapter-list fetch when the local catalogue file is missing; on the
 * read path that chain ends in toReader. A Handler shows the progress dialog when a load starts
 * and hides it when progress reaches 100.
 */
package cn.xs8.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.content.AddFavorite;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.CommentConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.network.HttpDownloadM;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.activity.BookReaderActivity;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.GeneralUtil;

import java.io.File;

/**
 * 书城界面
 */
public class Xs8_BookShopActivity extends Xs8_BaseActivity implements View.OnClickListener {
	
	
	//=================================== 变量=====================================
	private static final int CODE_COMMENT_TOLOGIN = 0xff000002;
	/**
	 * Request codes matched in onActivityResult; on either one, the saved book id and name are
	 * copied back into bid and the reward or comment screen is reopened.
	 */
	private static final int CODE_REWARD_TOLOGIN = 0xff000001;
	
	/**
	 * Book id and name restored into bid when a CODE_REWARD_TOLOGIN result arrives.
	 */
	private String mRewardBid = "";
	private String mRewardBookName = "";
	
	/**
	 * Book id and name restored into bid when a CODE_COMMENT_TOLOGIN result arrives.
	 */
	private String mCommentBid = "";
	private String mCommentBookName = "";
	
	
	/**
	 * Id of the book the page last acted on, as the decimal string of the int the page passed;
	 * listeners, dialog buttons and toReader all read it when they run, not when their request was
	 * made.
	 */
	private String bid = "";
	/**
	 * Chapter id set only by read(); toReader uses it as the start chapter and then clears it to
	 * "".
	 */
	private String tids = "";
	/**
	 * Base address ending in a client_auth parameter name, so appending the credential value
	 * completes the query.
	 */
	private String url= "";//初始网址
	/**
	 * Credential value taken from the stored user, or "" when there is none.
	 */
	private String client_auth = "";//用户凭证
    /**
     * Book id of the last accepted read() call; a repeated read() for the same id does nothing
     * until onRestart clears this.
     */
    private String BookToReadId = "";
	private Book book ;
	private Handler mHandler ;
	/**
	 * Download-choice dialog built once in onCreate; its three buttons are handled in onClick and
	 * act on bid.
	 */
	Dialog downLoad;
	WebView wv;
	View bookShopError;
	ProgressDialog pd;
	CookieManager cookieManager;
	// ---------------------------------网络接口--------------------------------------------
		protected HttpInterfaceListener mGetBookInfoListener = new HttpInterfaceListener() {
			// Handles book info for the catalogue, purchase and favourite paths. Error -1 or the
			// server timeout code shows a timeout toast, -2 shows a missing-SD-card toast, and any
			// other error code shows nothing. On success it fetches the chapter list only when the
			// catalogue file is missing.
			@Override
			public void onResult(BeanParent bean) {
				Book _book = (Book) bean;
				if (_book.isErr()) {
					int err_code = _book.getErr_code();
					if (err_code == -1 || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
						showText("连接超时");
					}
					if (err_code == -2) {
						showText("sd卡不存在");
					}
				} else {
					// The catalogue path is built from the current bid, which a later page
					// callback may already have changed.
					File chapterFile = new File(PathUtils.getBookCataloguePath(bid));
					if(!chapterFile.exists()){
					  new HttpInterfaceTask(Xs8_BookShopActivity.this, mGetBookDirectoryListener, false).execute(HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING, bid);
					}
				}
			}
		};
		
		protected HttpInterfaceListener mGetBookInfoReadListener = new HttpInterfaceListener() {
			// Same as mGetBookInfoListener but for the read path: the chapter list goes to
			// mGetBookLibListener, which opens the reader. When the catalogue file already exists,
			// this listener starts nothing further.
			@Override
			public void onResult(BeanParent bean) {
				Book _book = (Book) bean;
				if (_book.isErr()) {
					int err_code = _book.getErr_code();
					if (err_code == -1 || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
						showText("连接超时");
					}
					if (err_code == -2) {
						showText("sd卡不存在");
					}
				} else {
					File chapterFile = new File(PathUtils.getBookCataloguePath(bid));
					if(!chapterFile.exists()){
					  new HttpInterfaceTask(Xs8_BookShopActivity.this, mGetBookLibListener, false).execute(HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING, bid);
					}
					
					
				}
			}
		};

		protected HttpInterfaceListener mGetBookDirectoryListener = new HttpInterfaceListener() {
			// Result of a chapter-list fetch started after plain book info; only errors are
			// reported, and success needs no further step here.
			@Override
			public void onResult(BeanParent bean) {
				Book _book = (Book) bean;
				if (_book.isErr()) {
					int err_code = _book.getErr_code();
					if (err_code == -1 || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
						showText("连接超时");
					}
					if (err_code == -2) {
						showText("sd卡不存在");
					}
				} 
			}
		};

		protected HttpInterfaceListener mGetBookLibListener = new HttpInterfaceListener() {
			// On a successful chapter list, opens the reader using the bid carried in the returned
			// Book rather than the shared field.
			@Override
			public void onResult(BeanParent bean) {
				Book _book = (Book) bean;
				if (_book.isErr()) {
					int err_code = _book.getErr_code();
					if (err_code == -1 || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
						showText("连接超时");
					}
					if (err_code == -2) {
						showText("sd卡不存在");
					}
				} else {
				    toReader(_book.getBid());
					
					
				}
			}
		};
		protected HttpInterfaceListener addUserFaviritelistener = new HttpInterfaceListener() {
			//添加收藏
			@Override
			public void onResult(BeanParent bean) {
				// Errors other than a timeout show the server's own message. On success the book
				// and its shelf row are written locally for the current uid, then book info is
				// fetched so the catalogue can be downloaded.
				AddFavorite addFavorite = (AddFavorite) bean;
				if (addFavorite.isErr()) {
					int err_code = addFavorite.getErr_code();
					if (err_code == -1 || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
						showText("连接超时");
					} else {
						showText(addFavorite.getErr_msg());
					}
				} else {
					// add to bookshelf
					showText("加入书架成功！");
					String uid = GeneralUtil.getUid(getApplicationContext());
					DataCenterHelper.addBook(Xs8_BookShopActivity.this, bid);
					DataCenterHelper.addBookShelf(Xs8_BookShopActivity.this, bid, uid);
					// new get book info：书籍信息
					new HttpInterfaceTask(Xs8_BookShopActivity.this, mGetBookInfoListener).execute(HttpInterface.TASK_BOOK_INFO_STRING, bid);
				}
			}
		};
	
		
		//================================生命周期========================================
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra falls back to the store index, used unchanged. Any other url gets
		// "?client_auth=" unless it already ends with that parameter name; for example "…/rank"
		// becomes "…/rank?client_auth=", while "…/rank?p=2&client_auth=" is kept as is.
		url = getIntent().getStringExtra("url");
		if (url == null) {
			url = AppConfig.getBookShopIndex();
		} else if (!(url.endsWith("?client_auth=") || url.endsWith("&client_auth="))) {
			url += "?client_auth=";
		}
		
		// Free, VIP and cancel buttons all route to this activity's onClick.
		downLoad  = new Dialog(this);
		downLoad.setContentView(R.layout.xs8_bookshelf_dialog_bydownload);
		downLoad.setTitle("下载？");
		downLoad.setCancelable(true);
		downLoad.setCanceledOnTouchOutside(false);
		downLoad.findViewById(R.id.dialog_ben_download_free).setOnClickListener(this);
		downLoad.findViewById(R.id.dialog_ben_download_with_vip).setOnClickListener(this);
		downLoad.findViewById(R.id.dialog_ben_download_cancle).setOnClickListener(this);
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("网页载入中，请稍候...");
			pd.setCanceledOnTouchOutside(false);
			// Message 0, sent by loadurl, shows the progress dialog and message 1, sent at 100%
			// progress, hides it. Hiding instead of dismissing lets the same dialog be shown again
			// on the next load; other codes are ignored.
			mHandler= new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						if (!pd.isShowing()) {
							pd.show();
						}
						 
						 break;
					 case 1:
						 if (pd.isShowing()) {
							 pd.hide();  
						 }
					 }
					 super.handleMessage(msg);
				};
				
			};
			// Enables cookie storage so the store's web session survives between page loads.
			cookieManager = CookieManager.getInstance();  
			cookieManager.setAcceptCookie(true);  
			cookieManager.acceptCookie();   
			// Must come after mHandler and pd exist, because init calls loadurl, which posts to
			// mHandler.
			init();
		}
		
		private void init(){
			// Builds the credential suffix. With GlobalValues.ISALIPAY set, an auth of "abc"
			// becomes "abc&_hide_pay=1", so the loaded address ends "client_auth=abc&_hide_pay=1".
			String uid = GeneralUtil.getUid(this);
			User userInfo = DataCenterHelper.getUserInfo(this, uid);
			if (userInfo != null && userInfo.getClient_auth() != null) {
				client_auth = userInfo.getClient_auth();
				if (GlobalValues.ISALIPAY) {//是否支付宝支付
					client_auth+="&_hide_pay=1";
				}
			} else {
				client_auth = "";
			}
			initWeb();
			loadurl(wv, url + client_auth);
		}
		

        @Override
        protected void onNewIntent(Intent intent) {
     
        // Applies the same url normalisation as onCreate, then re-runs init. That rebinds the
        // WebView, registers the JavaScript objects again and reloads with a freshly read
        // credential.
        url = intent.getStringExtra("url");
            
 		if(url==null){
 			url = AppConfig.getBookShopIndex();
          }else{
 			if (!(url.endsWith("?client_auth=")||url.endsWith("&client_auth="))) {
 				url+="?client_auth=";
 			}
          }
		   init();
        	super.onNewIntent(intent);
        }
        
        
        @Override
        protected void onRestart() {
        	// Clearing the guard lets the page open the reader again for the same book after the
        	// user returns to this screen.
        	BookToReadId="";
        	super.onRestart();
        }
        @SuppressLint("SetJavaScriptEnabled")
		public void initWeb(){
			bookShopError =findViewById(R.id._bookshop_error);
			bookShopError.findViewById(R.id.bookshop_error_tobookshelf).setOnClickListener(this);
			wv = (WebView) findViewById(R.id.wv);
			wv.setVisibility(View.VISIBLE);
			bookShopError.setVisibility(View.GONE);
			WebSettings webSettings = wv.getSettings();
			webSettings.setSupportMultipleWindows(false);// 是否支持多窗口
			webSettings.setJavaScriptEnabled(true);// 是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
			webSettings.setSupportZoom(false);// 是否可以缩放，默认true
			webSettings.setBuiltInZoomControls(true);// 是否显示缩放按钮，默认false
			webSettings.setAllowFileAccess(true);// 设置可以访问文件
			wv.setWebViewClient(new WebViewClient() {

				
	            @Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
			            boolean ret = false;
			            try {
			                   ret = super.shouldOverrideUrlLoading(view, url);
			                   if (!Uri.parse(AppConfig.getHost()).getHost().equals(Uri.parse(url).getHost())) {//站外网页交给浏览器，不在带接口的本页打开
			                       ret = true;
			                       startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			                   }
			            } catch (Exception e) {
			                    e.printStackTrace();
			            }

			            return ret;
			    }
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
				
				//报错时的处理。  
				@Override  
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { 
					  // Replaces the page with the error panel and, when a joke source exists,
					  // fills its text view with one joke.
					  wv.setVisibility(View.GONE);
					  bookShopError.setVisibility(View.VISIBLE);
					  TextView error = (TextView) findViewById(R.id.bookshop_error_joke);
					  if (error != null && GlobalValues.joke!= null) {
						error.setText(GlobalValues.joke.getAJoke());
					}
				
			  }  
				
			});
			
			// Exposed to page script as "book". Its methods run on a WebView background thread, so
			// dialogs and toasts are posted to the UI thread, while data and network work runs
			// directly on the calling thread.
			wv.addJavascriptInterface(new Object(){
				
				@JavascriptInterface
				 public void download(int bookId) {
					 // Stores bid before showing the dialog, because the dialog's buttons download
					 // whatever bid holds when they are pressed.
					 Xs8_BookShopActivity.this.bid =String.valueOf(bookId);
					runOnUiThread(new Runnable() {//页面在接口线程上调用，界面操作回到UI线程
					public void run() {
					downLoad.show();
					}
					});
				 }
				
				@JavascriptInterface
				 public void mulu(int bookId) {
					//目录，点击进入目录
					 Xs8_BookShopActivity.this.bid =String.valueOf(bookId);
						// An unknown book gets a local row and a book-info fetch, which fetches
						// the catalogue if it is missing. The chapter screen opens at once,
						// without waiting for those requests.
						book = DataCenterHelper.getBook(Xs8_BookShopActivity.this, Xs8_BookShopActivity.this.bid);
						if (book ==null) {
							  DataCenterHelper.addBook(Xs8_BookShopActivity.this, Xs8_BookShopActivity.this.bid);
							  new HttpInterfaceTask(Xs8_BookShopActivity.this, mGetBookInfoListener).execute(HttpInterface.TASK_BOOK_INFO_STRING, Xs8_BookShopActivity.this.bid);
						}
					
						ActivityM.toBookChapter(Xs8_BookShopActivity.this, Xs8_BookShopActivity.this.bid);
					ActivityAnimation.animation_ToChapter(Xs8_BookShopActivity.this);
				 }
				
				
				@JavascriptInterface
				 public void read(int bookId,int chaperId) {
					 // There are three cases. An unknown book is added and fetched, then the chain
					 // goes through mGetBookInfoReadListener and mGetBookLibListener to toReader.
					 // A known book with no catalogue file gets its chapter list fetched, then
					 // opens. A known book with a catalogue opens immediately.
					 Xs8_BookShopActivity.this.bid =String.valueOf(bookId);
					 Xs8_BookShopActivity.this.tids=String.valueOf(chaperId);
					 // Example: read(12,3) then read(12,5) ignores the second call until
					 // onRestart, while a following read(13,1) proceeds.
					 if (BookToReadId.equals("") || !BookToReadId.equals(Xs8_BookShopActivity.this.bid)) {
					    BookToReadId = Xs8_BookShopActivity.this.bid;
						book = DataCenterHelper.getBook(getApplicationContext(), Xs8_BookShopActivity.this.bid);
						if (book ==null) {
							DataCenterHelper.addBook(Xs8_BookShopActivity.this, Xs8_BookShopActivity.this.bid);
							new HttpInterfaceTask(Xs8_BookShopActivity.this, mGetBookInfoReadListener).execute(HttpInterface.TASK_BOOK_INFO_STRING, Xs8_BookShopActivity.this.bid);
						}else {
							// 书籍信息
                              File chapterFile = new File(PathUtils.getBookCataloguePath(bid));
							if(!chapterFile.exists()){
							  new HttpInterfaceTask(Xs8_BookShopActivity.this, mGetBookLibListener, false).execute(HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING, Xs8_BookShopActivity.this.bid);
							}else {
						       toReader(Xs8_BookShopActivity.this.bid);	
							}
							
						}
					
					 }
				}
				
				@JavascriptInterface
				 public void addfav(int bookId) {
					 // With no uid it prompts for login, passing the current page URL to the login
					 // screen. Offline it only shows a toast. The log line runs in every case.
					 Xs8_BookShopActivity.this.bid =String.valueOf(bookId);
					runOnUiThread(new Runnable() {
					public void run() {
						String uid = GeneralUtil.getUid(Xs8_BookShopActivity.this);
						if (uid != null) {
							if (Network.IsHaveInternet(Xs8_BookShopActivity.this)) {
								// add to shelfserver
								new HttpInterfaceTask(Xs8_BookShopActivity.this, addUserFaviritelistener).execute(HttpInterface.TASK_USER_FAVORITE_ADD_STRING, uid, Xs8_BookShopActivity.this.bid);
							} else {
								Toast.makeText(Xs8_BookShopActivity.this, "请联网后重试！", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(Xs8_BookShopActivity.this, "请登录后操作", Toast.LENGTH_SHORT).show();
							 ActivityM.toLoginFloat(Xs8_BookShopActivity.this, wv.getUrl());
							 ActivityAnimation.defaultAnimation(Xs8_BookShopActivity.this);
						}
					}
					});
					 Xs8_Log.log_v(this, "add fav book bid:"+bookId);
				 }
				
				
				@JavascriptInterface
				public  void pointpurchase(int bid){
					 // Ensures a local book row, records a download with flags 1 and 1, then
					 // starts the download with its own fixed code. The dialog buttons in onClick
					 // use other flag pairs and codes.
					 Xs8_BookShopActivity.this.bid = Integer.toString(bid);
					runOnUiThread(new Runnable() {
					public void run() {
					ToastUtil.showToast(getApplicationContext(), "后台下载中，请稍等片刻！", Toast.LENGTH_SHORT);
					}
					});
						book = DataCenterHelper.getBook(Xs8_BookShopActivity.this, Xs8_BookShopActivity.this.bid);
						if(book==null){
							DataCenterHelper.addBook(Xs8_BookShopActivity.this, Xs8_BookShopActivity.this.bid);
							new HttpInterfaceTask(Xs8_BookShopActivity.this, mGetBookInfoListener).execute(HttpInterface.TASK_BOOK_INFO_STRING, 
									Xs8_BookShopActivity.this.bid);
						}
						DataCenterHelper.addDownLoadBook(Xs8_BookShopActivity.this, Xs8_BookShopActivity.this.bid, 1, 1);
						HttpDownloadM.downLoadBook(Xs8_BookShopActivity.this.bid, 15794179);
				}
				
			}, "book");
			
			// Exposed to page script as "user"; login prompts are posted to the UI thread.
			wv.addJavascriptInterface(new Object(){
				
				@JavascriptInterface
				public void login(){
					runOnUiThread(new Runnable() {
					public void run() {
					Toast.makeText(Xs8_BookShopActivity.this, "请登录后操作", Toast.LENGTH_SHORT).show();
					 ActivityM.toLoginFloat(Xs8_BookShopActivity.this, wv.getUrl());
					 ActivityAnimation.defaultAnimation(Xs8_BookShopActivity.this);
					}
					});
				}
				@JavascriptInterface
				public void reward(int bid,String bookName){
					// Stores bid, then opens the reward screen with the name the page supplied;
					// comment() below does the same for the comment screen.
					Xs8_BookShopActivity.this.bid = String.valueOf(bid);
					ActivityM.toReward(Xs8_BookShopActivity.this, Xs8_BookShopActivity.this.bid, bookName);
					ActivityAnimation.defaultAnimation(Xs8_BookShopActivity.this);
				}
				@JavascriptInterface
				public void comment(int bid,String bookName){
					Xs8_BookShopActivity.this.bid = String.valueOf(bid);
					ActivityM.toComment(Xs8_BookShopActivity.this, Xs8_BookShopActivity.this.bid, bookName);
					ActivityAnimation.defaultAnimation(Xs8_BookShopActivity.this);
				}
			}, "user");
		    
		  //设置进度条监听    
			wv.setWebChromeClient(new WebChromeClient(){    
				// Full progress posts message 1 to mHandler, hiding the dialog shown by loadurl.
				@Override    
				public void onProgressChanged(WebView view, int progress){    
					//加载完成时隐藏进度框
					if (progress == 100) {
						 mHandler.sendEmptyMessage(1);
					}
					super.onProgressChanged(view, progress);    
				}

		   });
		   // Consuming every long press stops the WebView's default long-press handling.
		   wv.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
				 return true;
				}
			});
       }
     
       @Override
       public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and closes the screen only when there is
        // none; every other key goes to the base class.
        boolean result = false;
	    if(keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()){    
	    	wv.goBack();    //后退      
	    	result =true;    
	    }else if(keyCode == KeyEvent.KEYCODE_BACK){
	    	finish();
	    	ActivityAnimation.defaultAnimation(this);
	    	result =true;
	    }else{
	    	result= super.onKeyDown(keyCode, event);
	    }
	    
	    return result;
            
        }
    
    public void loadurl(String url){
    	 loadurl(wv,url);
    }
    public void loadurl(WebView view, String url){
    	   // Message 0 shows the progress dialog before loading; onProgressChanged hides it at
    	   // 100%.
    	   mHandler.sendEmptyMessage(0);
           view.loadUrl(url);
           Xs8_Log.log_v(this, "url:"+url);
    }

     /**
      * 书籍进入书籍开始阅读
      */
     private void toReader(String bid){
        // Chooses the start chapter. A stored book with no progress (null, "" or "0") starts at
        // tids if given, otherwise at Integer.MAX_VALUE with mLastRead reset to "0". Existing
        // progress is replaced only when tids is given: mReadText "42" with tids "7" opens chapter
        // 7, and with tids "" it opens chapter 42.
        Book book = DataCenterHelper.getBook(getApplicationContext(), bid);
		if (book != null) {
			if (book.getmReadText()==null || book.getmReadText().equals("") ||book.getmReadText().equals("0")) {
				if (tids!=null &&tids.equals("")==false) {
					book.setmReadText(tids);
				}else {
					book.setmReadText(String.valueOf(Integer.MAX_VALUE));/**默认阅读进度最后一章*/
				}
				book.setmLastRead("0");
			}else {
				if (tids!=null && tids.equals("")==false) {
					book.setmReadText(tids);
				}
			}

							   // Both ids are parsed as integers and handed to the reader through
							   // the intent.
							   IntentReadbookInfo info = new IntentReadbookInfo(Integer.valueOf(book.getBid()), Integer.valueOf(book.getmReadText()));
                               Intent intent = new Intent(getApplicationContext(),BookReaderActivity.class);
                               info.writeToIntent(intent);
                               startActivity(intent);
                               ActivityAnimation.defaultAnimation(Xs8_BookShopActivity.this);
		}else {
			// No stored book: bid and tids are passed to the reader directly.
			Xs8_Log.log_v(this, "xs8Activity.toReader()-->bid:"+bid+",,tids:"+tids);
			IntentReadbookInfo info = new IntentReadbookInfo(Integer.valueOf(bid), Integer.valueOf(tids));
            Intent intent = new Intent(getApplicationContext(),BookReaderActivity.class);
            info.writeToIntent(intent);
            startActivity(intent);
            ActivityAnimation.defaultAnimation(this);
		}
		// Cleared so a later toReader call, such as one from a listener, does not reuse this
		// chapter.
		tids = "";
	}
	
    @Override
    protected int getLayout() {
    	return R.layout.xs8_bookshop;
    }


    @Override
	public void onClick(View v) {
		// The back button and the error panel's shelf button act on the WebView and navigation.
		// The dialog buttons download the current bid: free with flags 0 and 0 right away, VIP
		// with flags 1 and 0 only after a confirmation and only when logged in. The download
		// dialog closes in each dialog branch.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.nav_top_back) {//返回键
			if (wv.canGoBack()) {
				wv.goBack();
			} else {
				finish();
				ActivityAnimation.defaultAnimation(this);
			}
		} else if (id == R.id.bookshop_error_tobookshelf) {
			ActivityM.toBookShelf(this);
		} else if (id == R.id.dialog_ben_download_free) {
			ToastUtil.showToast(getApplicationContext(), "后台下载中，请稍等片刻！", Toast.LENGTH_SHORT);
			DataCenterHelper.addDownLoadBook(Xs8_BookShopActivity.this, bid, 0, 0);
			HttpDownloadM.downLoadBook(bid, 15794177);
			downLoad.dismiss();
		} else if (id == R.id.dialog_ben_download_with_vip) {
			String uid = GeneralUtil.getUid(this);
			if (uid != null) {
					AlertDialog.Builder ad = new AlertDialog.Builder(this);
					ad.setTitle("下载提示：");
					ad.setMessage(CommentConfig.MSG_DOWNLOAD_VIP);
					ad.setPositiveButton(CommentConfig.MSG_DOWNLOAD_TITLE, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 下载
							DataCenterHelper.addDownLoadBook(Xs8_BookShopActivity.this, bid, 1, 0);
							HttpDownloadM.downLoadBook(bid, 15794178);
						}
					});
					ad.setNegativeButton("否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					ad.show();
			} else {
				Toast.makeText(this, "请登录后操作", Toast.LENGTH_SHORT).show();
				 ActivityM.toLoginFloat(this, wv.getUrl());
				 ActivityAnimation.defaultAnimation(this);
			}
			downLoad.dismiss();
		} else if (id == R.id.dialog_ben_download_cancle) {
			downLoad.dismiss();
		}
	}

	 @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   	   // resultCode is not checked, so any return carrying one of these request codes reopens the
   	   // saved screen.
   	   switch (requestCode) {
		case CODE_REWARD_TOLOGIN:
				bid = mRewardBid;
			    ActivityM.toReward(this, bid, mRewardBookName);
			    ActivityAnimation.defaultAnimation(this);
			break;
		case CODE_COMMENT_TOLOGIN:
			bid = mCommentBid;
			 ActivityM.toComment(this, bid, mCommentBookName);
			 ActivityAnimation.defaultAnimation(this);
			break;
     }
   }
	@Override
	protected void onDestroy() {
		// Hides the progress dialog and destroys the WebView before the base class tears down the
		// activity.
		if (pd.isShowing()) {
			pd.hide();
		}
		wv.stopLoading();
		wv.destroy();
		super.onDestroy();
	}
}
