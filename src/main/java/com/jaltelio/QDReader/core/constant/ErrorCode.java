/*
 * Maps client error codes to user-facing texts.
 */
package com.jaltelio.QDReader.core.constant;

/** Texts of the client-side error codes. */
public class ErrorCode {
    public static String getResultMessage(int code) {
        switch (code) {
            case -10001:
                return "数据加载失败，请稍后重试";
            case -10004:
                return "网络连接不可用，请检查网络";
            case -20030:
                return "登录已失效，请重新登录";
            // Any other code, e.g. -5, gives the generic text with "(-5)" appended.
            default:
                return "出错了(" + code + ")";
        }
    }
}
