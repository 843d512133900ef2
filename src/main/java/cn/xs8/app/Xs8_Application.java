package cn.xs8.app;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.xs8.app.network.Network;

import com.jaltelio.QDReader.core.ApplicationContext;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Xs8_Application extends ApplicationContext {
	private static Xs8_Application instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// screens the host starts by name show images before any splash has run
		ImageLoader.getInstance().init(getImageDownloadConfig());
	}

	public static Xs8_Application getInstance() {
		return instance;
	}

	public static ImageLoaderConfiguration getImageDownloadConfig() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		return new ImageLoaderConfiguration.Builder(instance).defaultDisplayImageOptions(options).build();
	}

	/** the device id, or the Wi-Fi MAC where there is none or the phone state may not be read, as the punch names the device */
	public static String getDeviceId_2() {
		try {
			String id = ((TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (id != null)
				return id;
		} catch (SecurityException e) {
		}
		return ((WifiManager) instance.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
	}

	public static boolean isHaveInternet() {
		return Network.IsHaveInternet(instance);
	}

	public static boolean isWifi() {
		return Network.isWifi(instance);
	}

	public static TelephonyManager getTelephonyManager() {
		return (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static Context getGlobeContext() {
		return instance;
	}

	public static void showText(String text) {
		Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
	}
}
