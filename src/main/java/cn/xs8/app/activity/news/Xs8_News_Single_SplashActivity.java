/*
 * Shows the start screen for one bundled book and prepares its local files. onCreate derives
 * Constant.password from the device ID, sizes the background image, and parses the book's metadata
 * from the asset free_bookinfo.txt into mBook_Cover_Info. It then fills the title, author and
 * category views and starts the update-check and quick-login tasks. onStart and onRestart fetch
 * the user's coin balance into the CobinSet preferences, which the back-key dialog later reads.
 * onResume runs StartMain on a worker thread, which copies the catalogue and chapter assets to
 * storage on first run and registers the book; it relies on getBookCover having already filled
 * mBook_Cover_Info.
 */
package cn.xs8.app.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.activity.news.ui.Custom_Ui_Control;
import cn.xs8.app.activity.news.ui.Xs8_News_Single_ShowMessage_Dialog;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book_Cover_Info;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.CommentConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.reader.util.PreferenceUtil;
import cn.xs8.app.reader.util.ReadAJoke;
import cn.xs8.app.utils.GeneralUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 单本启动界面(启动内置执行 资源加载)
 */
public class Xs8_News_Single_SplashActivity extends Xs8_News_BaseActivity {
	/**
	 * Extra keys and values put on the app store launch intent in startAppStoreToDownload; the app
	 * store is looked up by APPSTORE_PKGNAME.
	 */
	private static final String START_ACTIVITY_INDEX = "start_activity_index";
	private static final String START_ACTIVITY_SOURCE_STYPE_TYPE = "from_out_side_start_type";
	private static final String START_ACTIVITY_FROM_OUTSIDE_FROM = "from_out_side";
	private static final int APP_STORE_INTENT_START_EBOOK_INDEX = 24;
	private static final String APPSTORE_PKGNAME = "com.qihoo.appstore";
	TextView mTitle;
	TextView mAuthor;
	TextView mDia;
	/**
	 * Filled by getBookCover from the bundled asset; if reading or parsing throws, the exception
	 * is only printed and this stays null.
	 */
	Book_Cover_Info mBook_Cover_Info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//隐藏标题 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 获取IMEI码  
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		//隐藏状态栏 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Only IDs longer than 8 characters are used, cut to their first 8 characters; for example
		// a 15-digit ID keeps its first 8 digits as the password bytes. A null or shorter ID falls
		// back to CommentConfig.XSPDPDPDP.
		String deviceId = tm.getDeviceId();
		if (deviceId != null && deviceId.length() > 8) {
			deviceId = deviceId.substring(0, 8);
			Constant.password = deviceId.getBytes();
		} else {
			Constant.password = CommentConfig.XSPDPDPDP;
		}
		// The no-title feature and fullscreen flags are set before super.onCreate and
		// setContentView, because a window feature can only be requested before content is added
		// to the window.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xs8_news_splash_single);
		//调整图片大小
		View img = findViewById(R.id.inner_spbg);
		ViewGroup.LayoutParams lp = img.getLayoutParams();
		DisplayMetrics metric = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）

		lp.width = width;
		// Keeps the image at a 480:553 aspect ratio across the full screen width; for example a
		// width of 720 gives 720 / 480 * 553 = 829.5, truncated to 829.
		lp.height = (int) (width / 480.0F * 553.0F);

		// The shared ImageLoader is configured here, before anything in this screen can request an
		// image.
		ImageLoader.getInstance().init(Xs8_Application.getImageDownloadConfig());
		checkBookUpdate();
		mTitle = (TextView) findViewById(R.id.xs8_news_single_title);
		mAuthor = (TextView) findViewById(R.id.xs8_news_single_author);
		mDia = (TextView) findViewById(R.id.xs8_news_single_dia);
		// Must run before the three setText calls below, which read the parsed title, author,
		// category name and byte count.
		getBookCover();
		mTitle.setText(mBook_Cover_Info.getTitle());
		mAuthor.setText(mBook_Cover_Info.getAuthor());
		mDia.setText(mBook_Cover_Info.getCatename() + " " + mBook_Cover_Info.getBytes());
		findViewById(R.id.inner_tocata).setOnClickListener(this);
		findViewById(R.id.inner_toreader).setOnClickListener(this);
		findViewById(R.id.inner_reader).setOnClickListener(this);
		// 未登录时快速登录
		if (isLogined() == false) {
			if (Xs8_Application.isHaveInternet()) {
				new HttpInterfaceTask(this, null).execute(HttpInterface.TASK_QUICK_LOGIN_STRING,
						null,
						"android",
						null,
						null,
						null,
						null);
			}
		}
	}

	/**
	 * Ensures the download directory exists, then sends the IDs of all stored books in one
	 * check-update request. The task is built without a listener, so the result is not handled
	 * here.
	 */
	private void checkBookUpdate() {
		String dir = PathUtils.getDownloadPath();
		File d = new File(dir);
		if (!d.exists()) {
			d.mkdir();
		}
		// 检测更新
		if (Network.IsHaveInternet(getApplicationContext())) {
			String bids = DataCenterHelper.getAllBookId(getApplicationContext());
			HttpInterfaceTask task = new HttpInterfaceTask(getApplicationContext());
			task.execute(HttpInterface.TASK_BOOK_CHECKUPDATE_STRING, bids);
		}
	}

	@Override
	public void setUpView() {
	}

	@Override
	public void onClick(View v) {
		// The catalogue button opens the chapter list for the bundled book id; the two reader
		// buttons both open the reader with an empty second argument.
		if (v.getId() == R.id.inner_tocata) {
			Intent intent = new Intent(this, Xs8_News_BookChapter.class);
			intent.putExtra("bid", mBook_Cover_Info.getBid());
			startActivity(intent);
			ActivityAnimation.animation_2in(this);
		} else if (v.getId() == R.id.inner_toreader) {
			intentToReader(mBook_Cover_Info.getBid(), "");
		} else if (v.getId() == R.id.inner_reader) {
			intentToReader(mBook_Cover_Info.getBid(), "");
		}
		// Called after the local handling, so the base activity still sees every click.
		super.onClick(v);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A returning activity goes through onRestart and then onStart, so in that case the coin
		// refresh is requested twice.
		if (isLogined() == true) {
			getUserCoin();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (isLogined() == true) {
			getUserCoin();
		}
	}

	/**
	 * Requests the balance only when there is a uid, a locally stored User for it, and a network
	 * connection; mUserCoinListener receives the reply.
	 */
	private void getUserCoin() {
		String uid = GeneralUtil.getUid(this);
		if (uid != null) {
			User userInfo = DataCenterHelper.getUserInfo(this, uid);
			if (userInfo != null && Network.IsHaveInternet(this)) {
				new HttpInterfaceTask(this, mUserCoinListener).execute(HttpInterface.TASK_USER_COIN_STRING,
						uid);
			}
		}
	}

	/**
	 * The reply is cast to User; only a reply without an error stores the coin count, turned into
	 * a string, which the back-key dialog shows.
	 */
	HttpInterfaceListener mUserCoinListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			User user = (User) bean;
			if (!user.isErr()) {
				CobinSet.setCobin(user.getCoin() + "");
			}
		}
	};

	/**
	 * Keeps the coin balance as a string in the preference file "single_pre" under "cobin";
	 * getCobin returns "0" until setCobin has written a value.
	 */
	public static class CobinSet extends PreferenceUtil {
		public final static String SHARE_NAME = "single_pre";

		public final static String KEY_COBIN = "cobin";

		public static String getCobin() {
			return readStringValuse(Xs8_Application.getGlobeContext(),
					SHARE_NAME, KEY_COBIN, "0");
		}

		public static void setCobin(String cobin) {
			witerStringValuse(Xs8_Application.getGlobeContext(),
					SHARE_NAME, KEY_COBIN, cobin);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// StartMain runs on a new thread on every resume for as long as CommentConfig.init stays
		// false.
		if (!CommentConfig.init) {
			new Thread(new StartMain()).start();
		}
	}

	private class StartMain implements Runnable {
		@Override
		public void run() {
			try {
				// The joke data is loaded first, before any asset copying, and stored in
				// GlobalValues.
				GlobalValues.joke = ReadAJoke.getInstance(Xs8_News_Single_SplashActivity.this);
				// 开始拷贝
				InputStream in = null;
				InputStream incata = null;
				try {
					// 内置书籍一定要放在内置文件夹inner_book 
					in = getResources().getAssets().open(
							"inner_book" + File.separator + "free_bookinfo.txt");
					byte[] b = new byte[in.available()];

					in.close();
					// 判断是否需要拷贝目录
					if (GlobeSet.getInstance(getApplicationContext()).isAppInit()) {
						incata = getResources().getAssets().open(
								"inner_book" + File.separator + "free_catalogues.txt");
						b = new byte[incata.available()];
						incata.read(b);
						inner_write(
								PathUtils.getChapterPath(mBook_Cover_Info.getBid()),
								PathUtils.getBookCataloguePath(mBook_Cover_Info.getBid()),
								b);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (incata != null) {
						try {
							incata.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				//检测是否需要拷贝小说ebook书 	
				if (GlobeSet.getInstance(getApplicationContext()).isAppInit()) {
					DataCenterHelper.addBookInner(
							getBaseContext(),
							mBook_Cover_Info.getBid(),
							mBook_Cover_Info.getTitle(),
							mBook_Cover_Info.getAuthor());
				}

				// This thread waits 1000 ms normally and 3000 ms on first run. On first run a
				// separate thread copies the chapter assets and then sets the init flag to false,
				// so later runs skip all copying.
				int time = 1000;
				if (GlobeSet.getInstance(getApplicationContext()).isAppInit()) {
					time = 3000;
					new Thread(new Runnable() {

						@Override
						public void run() {
							File file = new File(
									PathUtils.getDownloadPath());

							if (!file.exists()) {
								file.mkdir();
							}
							copyAssets("inner_book/free",
									PathUtils.getChapterPath(mBook_Cover_Info.getBid()));

							GlobeSet.getInstance(
									getApplicationContext()).setAppInit(false);

							System.gc();
						}
					}).start();
				}
				Thread.sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Copies an asset folder into dir recursively. Names without a '.' are treated as folders
		 * and copied into dir + name + "/"; for example "inner_book/free/sub" goes to dir +
		 * "sub/". Existing files are deleted and rewritten through a 1024-byte buffer. If the
		 * asset list cannot be read, nothing is copied.
		 */
		private void copyAssets(String assetDir, String dir) {
			String[] files;
			try {
				files = getResources().getAssets().list(assetDir);
			} catch (IOException e1) {
				return;
			}
			File mWorkingPath = new File(dir);
			//if this directory does not exists, make one.  
			if (!mWorkingPath.exists()) {
				if (!mWorkingPath.mkdirs()) {
					Log.e("--CopyAssets--", "cannot create directory.");
				}
			}

			for (int i = 0; i < files.length; i++) {
				InputStream in = null;
				OutputStream out = null;
				try {
					String fileName = files[i];
					//we make sure file name not contains '.' to be a folder.  
					if (!fileName.contains(".")) {
						if (0 == assetDir.length()) {
							copyAssets(fileName, dir + fileName + "/");
						} else {
							copyAssets(assetDir + "/" + fileName, dir + fileName + "/");
						}
						continue;
					}
					File outFile = new File(mWorkingPath, fileName);
					if (outFile.exists())
						outFile.delete();
					if (0 != assetDir.length())
						in = getAssets().open(assetDir + "/" + fileName);
					else
						in = getAssets().open(fileName);
					out = new FileOutputStream(outFile);
					// Transfer bytes from in to out  
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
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
		 * Creates dir_path if needed, then replaces file_path with exactly the given bytes.
		 * IOException goes to the caller, whose catch in StartMain prints it.
		 */
		private void inner_write(String dir_path, String file_path, byte[] to_write)
				throws IOException {
			File filePath = new File(dir_path);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			File outFile = new File(file_path);
			if (outFile.exists()) {
				outFile.delete();
			}
			outFile.createNewFile();
			FileOutputStream out = new FileOutputStream(outFile);
			out.write(to_write);
			out.flush();
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * The short form adds no negative button and leaves the dialog cancelable.
	 */
	@Override
	public void showDialog(Activity context, String title, String msg, String positiveId,
			DialogInterface.OnClickListener posittve_Click) {
		showDialog(context, title, msg, positiveId, posittve_Click, null, null, true);
	}

	@Override
	public void showDialog(Activity context, String title, String msg, String positiveId,
			DialogInterface.OnClickListener posittve_Click, String negative,
			DialogInterface.OnClickListener negative_Click, boolean isCancel) {
		final Xs8_News_Single_ShowMessage_Dialog tDialog = new Xs8_News_Single_ShowMessage_Dialog(
				context);
		tDialog.setTitle(title);
		tDialog.setMessage(msg);
		if (positiveId != null) {
			tDialog.setPositiveButton(positiveId, posittve_Click);
		}
		if (negative != null) {
			tDialog.setNegativeButton(negative, negative_Click);
		}
		tDialog.setCancelable(isCancel);
		// Every dialog built here wires its more_books view to close the dialog and open the app
		// store with start type 10001.
		tDialog.findViewById(R.id.more_books).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tDialog.cancel();
				start360MobileApp(Xs8_News_Single_SplashActivity.this, 10001);
			}
		});
		tDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back does not leave the screen; it shows the stored coin balance, formatted by
		// Custom_Ui_Control.getOringString with 24. The positive button opens a download link
		// through ACTION_VIEW, and the negative button kills the app's process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(
					this,
					"温馨提示",
					"目前您的账户中有" + Custom_Ui_Control.getOringString(CobinSet.getCobin(), 24)
							+ "小说币\n您安装言情小说吧客户端，打开会员中心点击一键登录，可继续使用账户中的余额；",
					"下载言情小说吧客户端", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							String url = "https://shouji.360tpcdn.com/140317/65ffae722a3b737a52004122faabdb54/cn.xs8.app_5.apk";
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(url);
							intent.setData(content_url);
							Xs8_News_Single_SplashActivity.this.startActivity(intent);
						}
					}, "残忍放弃", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}, true);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes the back key, so the activity is not finished by the default
		// handling.
		return true;
	}

	/**
	 * Reads the whole asset into a buffer sized by available(), decodes it as UTF-8 and parses it
	 * as JSON into Book_Cover_Info; any failure is only printed.
	 */
	public void getBookCover() {
		InputStream in = null;
		InputStream incata = null;
		try {
			// 内置书籍一定要放在内置文件夹inner_book 
			in = getResources().getAssets().open(
					"inner_book" + File.separator + "free_bookinfo.txt");
			byte[] b = new byte[in.available()];
			in.read(b);
			String string = new String(b, "utf-8");
			mBook_Cover_Info = FastJsonHelper.getObject(string, Book_Cover_Info.class);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (incata != null) {
				try {
					incata.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void start360MobileApp(Activity act, int startType) {
		// The app store is only launched when checkPackage finds APPSTORE_PKGNAME; otherwise the
		// user is told.
		if (checkPackage(act, APPSTORE_PKGNAME)) {
			// The caller's own package name is passed along as the "from" extra.
			String from = getAppPackageName(act);
			startAppStoreToDownload(act, from, startType);
		} else {
			showText("未安装360手机助手");
		}
	}

	public boolean checkPackage(Activity ac, String packageName) {
		boolean installed = false;
		try {
			// Returns false for a null or empty name and for any package that is not installed,
			// even if its data is still kept.
			if (packageName == null || "".equals(packageName))
				return installed;
			// Presence is checked by asking PackageManager for the application info;
			// NameNotFoundException is swallowed and leaves installed false.
			ac.getPackageManager().getApplicationInfo(packageName,
					0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return installed;
	}

	/**
	 * Looks up this app's own package info; returns null if the lookup throws
	 * NameNotFoundException.
	 */
	public String getAppPackageName(Context ctx) {
		String packageName = null;
		PackageInfo info;
		try {
			info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			packageName = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageName;
	}

	/**
	 * Only reached after checkPackage found the store installed. Its launcher intent is started in
	 * a new task, carrying the start type, the caller's package and
	 * APP_STORE_INTENT_START_EBOOK_INDEX as extras.
	 */
	public void startAppStoreToDownload(Context context, String from, int startType) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(APPSTORE_PKGNAME);
		intent.putExtra(START_ACTIVITY_SOURCE_STYPE_TYPE, startType);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(START_ACTIVITY_FROM_OUTSIDE_FROM, from);
		intent.putExtra(START_ACTIVITY_INDEX, APP_STORE_INTENT_START_EBOOK_INDEX);
		System.out.println("Xs8_News_Single_SplashActivity.startAppStoreToDownload()");
		startActivity(intent);
	}
}
