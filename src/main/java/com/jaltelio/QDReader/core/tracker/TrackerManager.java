/*
 * One eagerly created instance; its close method does nothing.
 */
package com.jaltelio.QDReader.core.tracker;

public class TrackerManager {
    private static final TrackerManager instance = new TrackerManager();

    public static TrackerManager getInstance() {
        return instance;
    }

    public void close() {
    }
}
