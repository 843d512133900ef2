/*
 * Stand-in for the external 360 pay app (com.qihoo360pp.qihoopay; billing, not rebuilt). It answers
 * unpaid: the result broadcast "<token>com.qihoopay.result" with pay_state 200. Only a test's own
 * call setPaid(true) makes it pay: it then tells the server's /qihoopay/notify (host from the
 * system property xs8.host) and answers 100.
 */
package com.qihoo360pp.qihoopay;

import android.content.Context;
import android.content.Intent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class QihooPayApp {
	private static boolean paid;

	public static void setPaid(boolean pay) {
		paid = pay;
	}

	/** what the pay app does with the app's "com.qihoopay.pay" intent */
	public static void answer(Context context, Intent payIntent) throws Exception {
		String token = payIntent.getStringExtra("token");
		int state = 200;
		if (paid) {
			URL url = new URL(System.getProperty("xs8.host") + "qihoopay/notify?pay_state=100&token=" + URLEncoder.encode(token, "UTF-8")
					+ "&seckey=" + URLEncoder.encode(payIntent.getStringExtra("seckey"), "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			try (InputStream in = c.getInputStream()) {
				if ("ok".equals(new String(in.readAllBytes())))
					state = 100;
			}
		}
		Intent result = new Intent(token + "com.qihoopay.result").setPackage(payIntent.getStringExtra("pkg"));
		result.putExtra("pay_state", state);
		context.sendBroadcast(result);
	}
}
