/*
 * Callback that receives a lottery result as a prize string.
 */
package com.jaltelio.QDReader.components.api;

public interface LotteryCallback {
    void onLotteryResult(String prize);
}
