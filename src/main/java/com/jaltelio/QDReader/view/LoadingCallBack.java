package com.jaltelio.QDReader.view;

/** Told when the book detail's loading ends. */
public interface LoadingCallBack {
}
