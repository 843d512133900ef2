/*
 * Lazily creates one fixed pool of three threads for each kind from 0 to 3; submit returns the
 * Future that callers use to cancel.
 */
package com.jaltelio.QDReader.core.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Background threads by kind (0: network). */
public class QDThreadPool {
    private static final QDThreadPool[] pools = new QDThreadPool[4];
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static synchronized QDThreadPool getInstance(int kind) {
        // A kind outside 0..3 throws ArrayIndexOutOfBoundsException.
        if (pools[kind] == null)
            pools[kind] = new QDThreadPool();
        return pools[kind];
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
