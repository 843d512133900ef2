/*
 * Lazily builds one shared OkHttpClient with a 15-second connect and 30-second read timeout,
 * locked so concurrent callers share it.
 */
package cn.xs8.app.data;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApiConnection {
	private static OkHttpClient client;

	public static synchronized OkHttpClient obtain() {
		if (client == null)
			client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
		return client;
	}
}
