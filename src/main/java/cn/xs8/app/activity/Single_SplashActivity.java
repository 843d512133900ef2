/*
 * Shows the splash screen, sets Constant.password from the device ID, starts a book-update check
 * and, on Wi-Fi, a system popup task. On the first resume it runs StartMain on a background
 * thread. StartMain loads the joke, reads the bundled free book's info and, while GlobeSet's
 * isAppInit flag is set, writes that book's catalogue, registers four inner books and copies their
 * asset files on another thread. After sleeping 3 s on first init or 1 s otherwise, it sends
 * message 1 to handler, which opens main on the UI thread and sets CommentConfig.init.
 * CommentConfig.init, GlobalValues.joke and the isAppInit flag are the state shared across
 * launches.
 */
package cn.xs8.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.CommentConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.comment.Constant;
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

public class Single_SplashActivity extends Xs8_BaseActivity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before any content is added, so this comes ahead of
		// super.onCreate.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		
		//获得手机设备ID前8位，作为加密的密匙
		TelephonyManager tm = ((TelephonyManager)getSystemService( TELEPHONY_SERVICE ));
		String IMEI=tm.getDeviceId();
		
		// A 15-character ID gives the bytes of its first 8 characters. A null ID, or one of 8
		// characters or fewer, uses CommentConfig.XSPDPDPDP instead.
		Constant.password = (IMEI != null && IMEI.length() > 8) ? IMEI.substring(0, 8).getBytes() : CommentConfig.XSPDPDPDP;
		
		super.onCreate(savedInstanceState);
		// The image loader is set up on every entry, including the quick path below.
		ImageLoader.getInstance().init(Xs8_Application.getImageDownloadConfig());
		
		// A repeat entry with setup already done and the joke loaded goes straight to main without
		// waiting. Execution still continues into checkBookUpdate and the popup task below.
		if(CommentConfig.init&&GlobalValues.joke!=null){
			/*加载默认页*/
			ActivityM.toMain(Single_SplashActivity.this, new Intent());
			finish();
			ActivityAnimation.defaultAnimation(Single_SplashActivity.this);
		}
		// Runs on every entry, even after finish() on the quick path, since finish only schedules
		// closing.
		checkBookUpdate();
		
		//有网络且处于WIFI环境时，执行系统弹窗任务
		if (Network.IsHaveInternet(getBaseContext()) && Network.isWifi(getBaseContext())) {
			// The popup task is sent only when a connection exists and it is Wi-Fi; mobile data
			// alone skips it.
			new HttpInterfaceTask(getApplicationContext()).execute(HttpInterface.TASK_SYS_POP_STRING);
		}
		
	}
	
	/**
	 * Built while the activity is constructed on the main thread, so it is bound to that looper.
	 * StartMain's background thread can then post message 1 and have navigation run on the UI
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				
				
				//启动主页
				ActivityM.toMain(Single_SplashActivity.this, new Intent());
				
				finish();
				ActivityAnimation.defaultAnimation(Single_SplashActivity.this);
				
				// Set only after main has been started, so a later launch that also has the joke
				// loaded takes the quick path in onCreate.
				CommentConfig.init = true;

			}
		}
	};

	@Override
	protected int getLayout() {
		return R.layout.xs8_splash;
	}
	
	
	
	/**
	 * Per-instance guard so repeated resumes of this activity start StartMain at most once.
	 */
	private boolean started = false;

	@Override
	protected void onResume() {
		
		super.onResume();
		// init stays false until message 1 is handled; a resume before then finds StartMain already
		// started and starts no other.
		if (!CommentConfig.init && !started) {
			started = true;
			new Thread(new StartMain()).start();
		}
		
	}



    private void checkBookUpdate() {
    	// mkdir creates only the last path level; a missing parent leaves the directory absent.
    	String dir=PathUtils.getDownloadPath();
		File d=new File(dir);
		if(!d.exists()){
			d.mkdir();
		}
    	
    	if(Network.IsHaveInternet(getApplicationContext())){
    		
    		//获取书籍最新版本
    		String bids = DataCenterHelper.getAllBookId(getApplicationContext());
    		// The IDs of all books in the local database go with the update request; with no
    		// connection, no check is made.
    		new HttpInterfaceTask(getApplicationContext()).execute(HttpInterface.TASK_BOOK_CHECKUPDATE_STRING, bids);
    	}
    	
    	
    }
	
	
	private class StartMain implements Runnable{
		/**
		 * Filled from free_bookinfo.txt and read later by the copy thread for the free book's ID.
		 */
		Book book = null;
		@Override
		public void run() {
			try {
				// Loaded first, because onCreate's quick path tests GlobalValues.joke for null.
				GlobalValues.joke=ReadAJoke.getInstance(Single_SplashActivity.this);
				
				//获取本办免费书籍ID，BOOKNAME，AUTHOR
				//copy免费书籍
				InputStream in = null;
				InputStream in01 = null;
				try {
					in = Single_SplashActivity.this.getResources().getAssets().open("inner_book" + File.separator + "free_bookinfo.txt");
					// available() is taken as the whole asset size, and the buffer is read in one
					// call.
					byte[] bytes = new byte[in.available()];
					in.read(bytes);
					
					String string = new String(bytes, "utf-8");
					book = FastJsonHelper.getObject(string, Book.class);
					in.close();
					
					// The catalogue for the free book is written only while first-run setup is
					// pending. Any read or write failure is caught below and only logged.
					if(GlobeSet.getInstance(getApplicationContext()).isAppInit()){
						in01 = Single_SplashActivity.this.getResources().getAssets().open("inner_book" + File.separator + "free_catalogues.txt");
						bytes = new byte[in01.available()];
						in01.read(bytes);
						inner_write(PathUtils.getChapterPath(book.getBid()), PathUtils.getBookCataloguePath(book.getBid()), bytes);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(in!=null){
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(in01!=null){
						try {
							in01.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				
				// The flag is still set here because only the copy thread clears it. The free book
				// and the three AppConfig inner books are stored together.
				if(GlobeSet.getInstance(getApplicationContext()).isAppInit()){
					//将默认内置书籍存入数据库-- 一般只需加载一次
					DataCenterHelper.addBookInner(getBaseContext(),book.getBid(),book.getTitle(),book.getAuthor());
					DataCenterHelper.addBookInner(getBaseContext(),AppConfig.INNER_BOOK_01_BID,AppConfig.INNER_BOOK_01_NAME,AppConfig.INNER_BOOK_01_AUTHOR);
					DataCenterHelper.addBookInner(getBaseContext(),AppConfig.INNER_BOOK_02_BID,AppConfig.INNER_BOOK_02_NAME,AppConfig.INNER_BOOK_02_AUTHOR);
					DataCenterHelper.addBookInner(getBaseContext(),AppConfig.INNER_BOOK_03_BID,AppConfig.INNER_BOOK_03_NAME,AppConfig.INNER_BOOK_03_AUTHOR);
				}
				
				int time = 1000;
				
				if(GlobeSet.getInstance(getApplicationContext()).isAppInit()){
					time = 3000;
					
					// The copy thread runs on its own and is not joined. The 3 s sleep below gives
					// it a head start but does not wait for it to finish.
					new Thread(new Runnable() {
						@Override
						public void run() {
							//复制内置书籍文件
							File file = new File(PathUtils.getDownloadPath());
							if(!file.exists()){
								file.mkdir();
							}
							// The free book's files live under the asset folder "free" but are
							// copied to the path keyed by its parsed ID.
							copyAssets("inner_book/free", PathUtils.getChapterPath(book.getBid()));
							copyAssets("inner_book/" + AppConfig.INNER_BOOK_01_BID, PathUtils.getChapterPath(AppConfig.INNER_BOOK_01_BID));
							System.gc();
							copyAssets("inner_book/" + AppConfig.INNER_BOOK_02_BID, PathUtils.getChapterPath(AppConfig.INNER_BOOK_02_BID));
							System.gc();
							copyAssets("inner_book/" + AppConfig.INNER_BOOK_03_BID, PathUtils.getChapterPath(AppConfig.INNER_BOOK_03_BID));
							
							// Cleared only after all four copies return. If the process stops
							// earlier, the next launch repeats the whole setup.
							GlobeSet.getInstance(getApplicationContext()).setAppInit(false);
							
							System.gc();
							
						}
					}).start();
				}
				
				//首次启动睡眠3秒，等待内置书籍拷贝；否则睡眠1秒
				Thread.sleep(time);
				// Message 1 is sent after the sleep, whatever happened in the earlier steps.
				handler.sendEmptyMessage(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	
		/** 
		 * 内置书籍拷贝 
		 * @param assetDir  在assets下读取文件路径的文件名,通常为"inner_book/书籍id"
		 * @param dir  拷贝文件存放的sd卡目录
		 */   
		private void copyAssets(String assetDir, String dir) {
			// Copies every entry of an asset folder into dir, recursing into subfolders. For
			// assetDir "inner_book/free", the entry "1.txt" goes to dir/1.txt and the entry "img"
			// recurses as "inner_book/free/img" into dir + "img/". If the listing fails, the
			// method returns without copying anything.
			String[] files;
			try {
				files = getResources().getAssets().list(assetDir);
			} catch (IOException e1) {
				return;
			}
			File mWorkingPath = new File(dir);
			// if this directory does not exists, make one.   
			if (!mWorkingPath.exists()) {
				if (!mWorkingPath.mkdirs()) {
					Log.e("--CopyAssets--", "cannot create directory.");
				}
			}
			// Each file has its own try block, so one failed copy is logged and the loop goes on
			// to the next entry.
			for (int i = 0; i < files.length; i++) {
				InputStream in = null;
				OutputStream out = null;
				try {
					String fileName = files[i];
					// we make sure file name not contains '.' to be a folder.    
					if (!fileName.contains(".")) {
						// An empty assetDir means the asset root, so no "/" prefix is added to the
						// child path.
						if (0 == assetDir.length()) {
							copyAssets(fileName, dir + fileName + "/");
						} else {
							copyAssets(assetDir + "/" + fileName, dir + fileName + "/");
						}
						continue;
					}
					File outFile = new File(mWorkingPath, fileName);
					// An existing file is deleted first, so each copy replaces rather than
					// appends.
					if (outFile.exists()) {
						outFile.delete();
					}
					if (0 != assetDir.length()) {
						in = getAssets().open(assetDir + "/" + fileName);
					} else {
						in = getAssets().open(fileName);
					}
					out = new FileOutputStream(outFile);
					// Transfer bytes from in to out     
					byte[] buf = new byte[1024];
					int len;
					// Copies in 1024-byte chunks until read returns -1 at end of stream.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} catch (FileNotFoundException fnfe) {
					fnfe.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
	
		}
		
		/**
		 * 应用内置书籍BOOKINFO初始化写入目录
		 * 
		 * @param dir_path
		 * @param file_path
		 * @param to_write
		 * @throws IOException
		 */
		private void inner_write(String dir_path, String file_path, byte[] to_write) throws IOException {
			// Creates the chapter directory if missing, then writes to_write as a fresh catalogue
			// file. IOException goes up to StartMain's catch.
			File filePath = new File(dir_path);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			File outFile01 = new File(file_path);
			if (outFile01.exists()) {
				outFile01.delete();
			}
			outFile01.createNewFile();

			FileOutputStream out = new FileOutputStream(outFile01);
			try {
				out.write(to_write);
				out.flush();
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}
	}
	
}
