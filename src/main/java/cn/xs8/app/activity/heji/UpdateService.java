/*
 * Downloads an app package on a background thread and reports progress through a single status-bar
 * notification. onStartCommand builds the target file path on external storage from the titleId
 * string resource. It then posts a 0% notification that opens the bookshelf screen and starts
 * updateRunnable. The runnable calls downloadUpdateFile, which rewrites the same notification
 * about every ten percent, and then posts a message to updateHandler. The handler turns the
 * notification into a tap-to-install entry or a failure notice and stops the service. The start
 * call, the download thread and the handler all share these fields.
 */
package cn.xs8.app.activity.heji;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.comment.R;

import cn.xs8.app.global.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载服务
 */
@SuppressLint("HandlerLeak")
public class UpdateService extends Service {

	private int titleId = 0;

	/* 下载包安装路径 */
	private File updateDir = null;
	private File updateFile = null;
	/* 通知栏对象 */
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	/* 通知栏跳转Intent */
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A restart with a null intent has nothing to download, so the service stops without
		// posting anything.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		titleId = intent.getIntExtra("titleId", 0);
		// When external storage is not mounted, the file fields keep their earlier values (null on
		// a first start). The runnable's exists check then throws into its failure branch.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// 取得sdcard文件路径
			updateDir = new File(Environment.getExternalStorageDirectory(), "app/download/");
			// The file name is the resolved titleId string plus .apk, so titleId must be a valid
			// string resource id; the default 0 makes getString throw.
			updateFile = new File(updateDir.getPath(), getResources().getString(titleId) + ".apk");
		}

		/* 创建通知栏 */
		updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		updateNotification = new Notification();
		/* 设置下载过程中，点击通知栏，回到主界面 */
		updateIntent = new Intent(this, Xs8_heji_BookShelfActivity.class);

		updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE);
		/* 设置通知栏显示内容 */
		updateNotification.icon = R.drawable.icon;
		updateNotification.tickerText = "示例书城开始下载";

		// DOWNLOAD_COMPLETE's value 0 serves as the notification id, and every later notify reuses
		// it, so each update replaces this one entry.
		updateNotification.setLatestEventInfo(this, "", "0%", updatePendingIntent);
		/* 发出通知 */
		updateNotificationManager.notify(DOWNLOAD_COMPLETE, updateNotification);

		/* 开启一个新的线程下载 */
		new Thread(new updateRunnable()).start();

		return super.onStartCommand(intent, flags, startId);
	}

	class updateRunnable implements Runnable {
		/**
		 * The message is obtained when the runnable is constructed, on the starting thread; run
		 * sets its what field before sending it.
		 */
		Message message = updateHandler.obtainMessage();

		public void run() {
			message.what = DOWNLOAD_COMPLETE;
			try {
				if (!updateDir.exists()) {
					updateDir.mkdirs();
				}
				if (!updateFile.exists()) {
					updateFile.createNewFile();
				}
				String url = AppConfig.getHost() + "mobile/apk/app_android.apk";

				long downloadSize = downloadUpdateFile(url, updateFile);

				// Success is reported only for a positive byte count. An empty download sends no
				// message, so the notification keeps its last text and the service keeps running.
				if (downloadSize > 0) {
					/* 下载成功，发送消息安装 */
					updateHandler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the file setup or the download switches the message to the
				// failure code before it is sent.
				message.what = DOWNLOAD_FAIL;
				/* 下载失败 */
				updateHandler.sendMessage(message);
			}
		}
	}

	/***
	 * 下载文件
	 */
	public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
		int downloadCount = 0;
		int currentSize = 0;
		long downloadSize = 0;
		int updateTotalSize = 0;

		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			if (currentSize > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
			}

			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			// getContentLength returns -1 when the server sends no length, and then no progress
			// updates are posted.
			updateTotalSize = httpConnection.getContentLength();

			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			is = httpConnection.getInputStream();
			// Passing false opens the file for overwrite, so each run replaces earlier content.
			fos = new FileOutputStream(saveFile, false);
			byte buffer[] = new byte[4096];
			int readsize = 0;
			while ((readsize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readsize);
				downloadSize += readsize;
				/* 每下载完成10%就更新状态栏 */
				if (updateTotalSize > 0 && (downloadCount == 0 || (int) (downloadSize * 100 / updateTotalSize) - 10 > downloadCount)) {
					downloadCount += 10;
					updateNotification.setLatestEventInfo(this, "正在下载示例书城", (int) (downloadSize * 100 / updateTotalSize) + "%",
							updatePendingIntent);
					/* 发出更新状态 */
					updateNotificationManager.notify(DOWNLOAD_COMPLETE, updateNotification);
				}
			}
		} finally {
			// Cleanup runs on both success and failure, so an exception still reaches the runnable
			// after the connection and streams are released.
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return downloadSize;
	}

	private static final int DOWNLOAD_COMPLETE = 0;
	private static final int DOWNLOAD_FAIL = 1;

	private Handler updateHandler = new Handler() {
		// Runs on the looper of the thread that created the service. Whatever the message code,
		// the service stops itself after the switch.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_COMPLETE:

				// Auto-cancel removes the finished notification once it is tapped.
				updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;

				Uri uri = Uri.fromFile(updateFile); // Uri类型
				Intent installIntent = new Intent(Intent.ACTION_VIEW);// 系统自带的一个 action
				installIntent.setDataAndType(uri, "application/vnd.android.package-archive"); // 设置Uri,获得package类型的文件
				// The tap action switches from the bookshelf screen to a view intent on the
				// downloaded file, typed as an Android package.
				updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installIntent, PendingIntent.FLAG_IMMUTABLE);
				updateNotification.defaults = Notification.DEFAULT_SOUND;// 铃声提醒
				updateNotification.setLatestEventInfo(UpdateService.this, "", "示例书城下载完成,点击安装。", updatePendingIntent);
				updateNotificationManager.notify(DOWNLOAD_COMPLETE, updateNotification);
				break;
			case DOWNLOAD_FAIL:
				/* 下载失败 */
				updateNotification.setLatestEventInfo(UpdateService.this, "", "示例书城下载失败。", updatePendingIntent);
				updateNotificationManager.notify(DOWNLOAD_COMPLETE, updateNotification);
				break;
			default:
				break;
			}
			/* 停止服务 */
			stopSelf();
		}
	};
}
