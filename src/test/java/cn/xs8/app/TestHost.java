package cn.xs8.app;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.server.StandInServer;

/**
 * What the host gives the app in runs and tests: the stand-in server with the app pointed at it
 * (system property xs8.host), an SD card and the phone-state permission.
 */
public class TestHost {
	public static StandInServer server;

	/** call first in each test's setup; a new server with fresh seed data each time */
	public static StandInServer setUp() throws Exception {
		if (server != null)
			server.stop();
		server = StandInServer.start(0);
		System.setProperty("xs8.host", server.base());
		// the app keeps its signing session for the run; a new server knows none
		java.lang.reflect.Field session = cn.xs8.app.reader.util.Hx_SessionHelper.class.getDeclaredField("session");
		session.setAccessible(true);
		session.set(null, null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return server;
	}

	/** runs the main looper and background work until done() holds, or fails after ten seconds */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}
}
