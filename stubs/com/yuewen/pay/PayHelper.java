/*
 * Stand-in for the billing SDK (not rebuilt): a charge is never made. startCharge answers unpaid;
 * only a test's own call may set a different answer.
 */
package com.yuewen.pay;

public class PayHelper {
    /** the answer of the last charge: false (unpaid) unless a test set it */
    public static boolean paid = false;
    public static String lastUserId;

    public static boolean startCharge(String userId, String ticket) {
        lastUserId = userId;
        return paid;
    }
}
