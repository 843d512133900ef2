/*
 * Told after an ad load whether the ad is being shown.
 */
package com.jaltelio.QDReader.view;

public interface AdViewCallBack {
    void onAdLoaded(boolean shown);
}
