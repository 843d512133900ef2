package com.jaltelio.QDReader.core.report;

/** One argument of a tracked event: its id and value. */
public class TrackArg {
    public final int id;
    public final String value;

    public TrackArg(int id, String value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public String toString() {
        return id + "=" + value;
    }
}
