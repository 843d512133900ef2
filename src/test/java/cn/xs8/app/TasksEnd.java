package cn.xs8.app;

import android.os.AsyncTask;

import com.jaltelio.QDReader.core.network.QDThreadPool;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Robolectric plugin (META-INF/services): before the next test's environment is built, the server
 * tasks that the last test left running end against that test's server, and the results they post
 * go with the main looper's reset, so that none reports into the next test.
 */
public class TasksEnd implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		try {
			List<ThreadPoolExecutor> pools = new ArrayList<>();
			pools.add((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR);
			Field kinds = QDThreadPool.class.getDeclaredField("pools"), executor = QDThreadPool.class.getDeclaredField("executor");
			kinds.setAccessible(true);
			executor.setAccessible(true);
			for (Object pool : (Object[]) kinds.get(null))
				if (pool != null)
					pools.add((ThreadPoolExecutor) executor.get(pool));
			long end = System.currentTimeMillis() + 10000;
			for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
				quiet++;
				for (ThreadPoolExecutor pool : pools)
					if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
						quiet = 0;
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
