/*
 * Tells the owner which of a gift tip's two button lines was tapped.
 */
package com.jaltelio.QDReader.view;

public interface GiftTipCallback {
    void onConfirm();

    void onCancel();
}
