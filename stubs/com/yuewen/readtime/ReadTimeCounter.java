/*
 * Stand-in for the reading-time SDK (not served by any registry): keeps the reading time the
 * reader adds, per day (yyyyMMdd), in memory.
 */
package com.yuewen.readtime;

import java.util.Map;
import java.util.TreeMap;

public class ReadTimeCounter {
    private static final Map<Integer, Long> days = new TreeMap<>();

    public static synchronized void addReadTime(int ymd, long millis) {
        Long old = days.get(ymd);
        days.put(ymd, (old == null ? 0 : old) + millis);
    }

    /** the reading time of the days fromYmd to toYmd, both included */
    public static synchronized long getReadTime(int fromYmd, int toYmd, boolean onlyUploaded) {
        long sum = 0;
        for (Map.Entry<Integer, Long> e : days.entrySet())
            if (e.getKey() >= fromYmd && e.getKey() <= toYmd)
                sum += e.getValue();
        return sum;
    }
}
