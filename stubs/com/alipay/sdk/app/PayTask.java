/*
 * Stand-in for the pay provider's SDK (no registry serves it): no payment is made. Every order
 * answers unpaid ("6001"); only a test's own call to setPaid(true) makes it answer paid ("9000").
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid;

	public PayTask(Activity activity) {
	}

	/** the result status of paying the order */
	public String pay(String orderId) {
		return paid ? "9000" : "6001";
	}

	/** for tests only */
	public static void setPaid(boolean value) {
		paid = value;
	}
}
