/*
 * A TrackArg subtype that adds nothing; it keeps the id and value.
 */
package com.jaltelio.QDReader.core.report;

public class CmfuTrackArg extends TrackArg {
    public CmfuTrackArg(int id, String value) {
        super(id, value);
    }
}
