/*
 * Receives whether the device has a usable network after a connectivity change.
 */
package com.jaltelio.QDReader.service;

public interface NetworkChangeListener {
    void onNetworkChanged(boolean connected);
}
