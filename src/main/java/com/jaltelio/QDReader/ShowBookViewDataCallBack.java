package com.jaltelio.QDReader;

/** Told of the data the book detail view loads. */
public interface ShowBookViewDataCallBack {
}
