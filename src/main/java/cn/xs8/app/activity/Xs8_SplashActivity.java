/*
 * Serves as the launch screen. Before the base activity sets up, it derives a byte key from the
 * device id, then checks whether the app is already initialised and can jump straight to the main
 * screen. On a cold start, onResume starts StartMain once. StartMain loads the joke content,
 * registers three built-in books, may copy their chapter files from assets on a separate thread,
 * waits one or three seconds and posts message 1 to the handler. The handler opens the main
 * screen, forwarding payment data when IntentAlipay reports it valid. Separately, onCreate fires
 * background requests for book updates, a system popup on Wi-Fi and SMS prices.
 */
package cn.xs8.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.CommentConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.content.IntentAlipay;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.reader.util.ReadAJoke;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Xs8_SplashActivity extends Xs8_BaseActivity{
	
	IntentAlipay mAlipay;
	/**
	 * This handler is created with the activity on the main thread, so StartMain posts message 1
	 * here instead of starting activities from its worker thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// With valid payment data, ISALIPAY is set and the data is copied into the main
				// screen's intent. Otherwise a plain intent is used and CommentConfig.init is set,
				// which lets later launches in the same process take the fast path in onCreate.
				if(mAlipay.isOk())
				{
					GlobalValues.ISALIPAY = true;
					Intent intent = new Intent();
					mAlipay.writeToIntent(intent);
					
					ActivityM.toMain(Xs8_SplashActivity.this, intent);
					Xs8_SplashActivity.this.finish();
	            	ActivityAnimation.defaultAnimation(Xs8_SplashActivity.this);
				}
				else
				{
					ActivityM.toMain(Xs8_SplashActivity.this, new Intent());
					Xs8_SplashActivity.this.finish();
	            	ActivityAnimation.defaultAnimation(Xs8_SplashActivity.this);
	            	
	            	CommentConfig.init = true;
				}
			}
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is added, so this
		// comes before super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
		String imeistring = tm.getDeviceId(); 
		byte[] result;
		// Only a device id longer than 8 characters is used, cut to its first 8. An id that is
		// null or 8 characters or shorter falls back to CommentConfig.XSPDPDPDP; for example, a
		// 15-digit id yields the bytes of its first 8 digits.
		if(imeistring != null && imeistring.length() > 8)
			result = imeistring.substring(0, 8).getBytes();
		else
			result = CommentConfig.XSPDPDPDP;
		
		Constant.password = result ;
		
		super.onCreate(savedInstanceState);
		
		mAlipay = new IntentAlipay(getIntent());
		
		// The image loader is initialised on every creation, before any path can open the main
		// screen.
		ImageLoader.getInstance().init(Xs8_Application.getImageDownloadConfig());
		// Fast path: a previous launch set init and the static joke content is still in memory.
		// The alipay branch is tested first so that payment data is passed on rather than dropped.
		if(CommentConfig.init && GlobalValues.joke != null && mAlipay.isOk())
		{
			GlobalValues.ISALIPAY = true;
			Intent intent = new Intent();
			mAlipay.writeToIntent(intent);
			
			ActivityM.toMain(Xs8_SplashActivity.this, intent);
			this.finish();
        	ActivityAnimation.defaultAnimation(this);
			
		}
		else if(CommentConfig.init && GlobalValues.joke != null)
		{
			Intent intent = new Intent();
			ActivityM.toMain(Xs8_SplashActivity.this, intent);
			this.finish();
        	ActivityAnimation.defaultAnimation(this);
		}
		
         // These requests still start after the fast path calls finish, because finish does not
         // stop the rest of onCreate from running.
         checkBookUpdate();
        
          // The popup request needs both a connection and Wi-Fi, while the SMS price request needs
          // only a connection.
          if(Network.IsHaveInternet(getBaseContext()) && Network.isWifi(getBaseContext()))
          {
          	new HttpInterfaceTask(getApplicationContext()).execute(HttpInterface.TASK_SYS_POP_STRING);
          }
          
          if(Network.IsHaveInternet()){
        	  new HttpInterfaceTask(getApplicationContext()).execute(HttpInterface.TASK_SMS_PRICE_STRING);
          }
        } //end method onCreate();
    
	private void checkBookUpdate(){
         /*获取软件下载文件夹Download的路径*/
        String dir =  PathUtils.getDownloadPath();
        
         // mkdir creates only the last directory level of the download path.
         File file=new File(dir);
          if(!file.exists()){
        	  file.mkdir();
          }
          /*检测是否有需要更新的书籍*/
          if(Network.IsHaveInternet(getApplicationContext())){
        	 // All stored book ids go out in one update-check request, using the application
        	 // context and no result listener.
        	 String bids = DataCenterHelper.getAllBookId(getApplicationContext());
        	 new HttpInterfaceTask(getApplicationContext()).execute(HttpInterface.TASK_BOOK_CHECKUPDATE_STRING,bids);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// started stops repeated onResume calls on this instance from launching StartMain again;
		// the worker is skipped entirely once init is true.
		if(!CommentConfig.init && !started){
			started = true;
			new Thread(new StartMain()).start();
		}
	}
	private boolean started = false;

	@Override
	protected int getLayout() {
		return R.layout.xs8_splash;
	}
	
	private class StartMain implements Runnable{
		/**
		 * Set by copyAssets on any open, read or write error, and checked after the copies to
		 * decide whether they are retried on the next launch.
		 */
		boolean copyFailed = false;
		@Override
		public void run() {
			
			try {
				
				// This runs on the worker thread, so the joke content and the three built-in book
				// records are prepared before the delay starts.
				GlobalValues.joke = ReadAJoke.getInstance(Xs8_SplashActivity.this);
				
				DataCenterHelper.addBookInner(getBaseContext(), AppConfig.INNER_BOOK_01_BID, AppConfig.INNER_BOOK_01_NAME, AppConfig.INNER_BOOK_01_AUTHOR);
				DataCenterHelper.addBookInner(getBaseContext(), AppConfig.INNER_BOOK_02_BID, AppConfig.INNER_BOOK_02_NAME, AppConfig.INNER_BOOK_02_AUTHOR);
				DataCenterHelper.addBookInner(getBaseContext(), AppConfig.INNER_BOOK_03_BID, AppConfig.INNER_BOOK_03_NAME, AppConfig.INNER_BOOK_03_AUTHOR);
				
				// The wait is 1000 ms normally and 3000 ms while isAppInit is true, giving the
				// asset copy a head start; the handler message does not wait for the copy thread
				// to finish.
				int time = 1000;
				if(GlobeSet.getInstance(getApplicationContext()).isAppInit()){
					time = 3000;
					new Thread(new Runnable() {

						@Override
						public void run() {
							
							File file=new File(PathUtils.getDownloadPath());
					        if(!file.exists()){
					      	  file.mkdir();
					        }
					        
					        copyAssets("inner_book/"+AppConfig.INNER_BOOK_01_BID, PathUtils.getChapterPath(AppConfig.INNER_BOOK_01_BID));
					        System.gc();
							copyAssets("inner_book/"+AppConfig.INNER_BOOK_02_BID, PathUtils.getChapterPath(AppConfig.INNER_BOOK_02_BID));
							System.gc();
					        copyAssets("inner_book/"+AppConfig.INNER_BOOK_03_BID, PathUtils.getChapterPath(AppConfig.INNER_BOOK_03_BID));
					        
					        if(!copyFailed)//复制失败时下次启动重新复制
					            GlobeSet.getInstance(getApplicationContext()).setAppInit(false);
						}
					}).start();
				}
				Thread.sleep(time);
				handler.sendEmptyMessage(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		/**
		 * Copies an asset folder recursively into toPath. An entry whose name has no dot is
		 * treated as a subfolder and recursed into with "/" appended; anything else is copied as a
		 * file, replacing an existing one. For example, "inner_book/X" listing "c1.txt" and "img"
		 * copies inner_book/X/c1.txt to toPath/c1.txt and recurses into inner_book/X/img with
		 * toPath + "img/". A failed listing returns without setting copyFailed.
		 */
		private void copyAssets(String fromAssetPath, String toPath) {  
	        String[] files;
	        try {  
	            files = getResources().getAssets().list(fromAssetPath);
	        } catch (IOException e) {
	            return;
	        }
	            
	        File mWorkingPath = new File(toPath);
	     
	        if (!mWorkingPath.exists()) {  
	            // A failed mkdirs is only logged; the file writes below then fail and set
	            // copyFailed.
	            if (!mWorkingPath.mkdirs()) {  
	            	Log.e("--CopyAssets--", "cannot create directory."); 
	            }  
	        }  
	        for (int i = 0; i < files.length; i++) {  
	            try {
	                String fileName = files[i];  
	            
	                if (!fileName.contains(".")) {
	                    if (0 == fromAssetPath.length()) {  
	                        copyAssets(fileName, toPath + fileName + "/");  
	                    } else {  
	                        copyAssets(fromAssetPath + "/" + fileName, toPath + fileName + "/");  
	                    }  
	                    continue;  
	                }    
	                File outFile = new File(mWorkingPath, fileName);  
	             
	                if (outFile.exists())  
	                    outFile.delete();  
	                InputStream in = null;  
	                if (fromAssetPath.length() != 0) {  
	                    in = getAssets().open(fromAssetPath + "/" + fileName);  
	                } else {
	                	in = getAssets().open(fileName);
	                }   	
	          
	                OutputStream out = new FileOutputStream(outFile);
	             
	                byte[] buf = new byte[1024];  
	                int len;
	
	                // Data is copied in 1 KB chunks until read returns 0 or -1 at end of stream.
	                while ((len = in.read(buf)) > 0) {  
	                    out.write(buf, 0, len);  
	                }  
	                in.close();  
	                out.close();  
	            } catch (FileNotFoundException e) {  
	                e.printStackTrace();  
	                copyFailed = true;
	            } catch (IOException e) {  
	                e.printStackTrace();  
	                copyFailed = true;
	            }  
	        }  
	    }
		
		private void inner_write(String dir_path, String file_path, byte[] to_write) throws IOException{
		
	        File path = new File(PathUtils.getDownloadPath());
	        
			if(!path.exists())
				path.createNewFile();
					
			File filePath = new File(dir_path);
			if(!filePath.exists())
				filePath.mkdir();
			
			// An existing file is deleted and recreated so the write always starts from an empty
			// file.
			File  outFile01 = new File(file_path);
			if (outFile01.exists())
				outFile01.delete();
			if(!outFile01.exists())
				outFile01.createNewFile();
			
			FileOutputStream out = new FileOutputStream(outFile01);
			out.write(to_write);
			out.flush();
			if(out!=null)
				out.close();
		}
	}
}
