/*
 * Marker interface with no methods, implemented by MainGroupCallbackImpl.
 */
package com.jaltelio.QDReader;

public interface MainGroupCallback {
}
