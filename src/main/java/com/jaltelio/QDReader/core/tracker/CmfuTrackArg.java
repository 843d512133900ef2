/*
 * A TrackArg subtype that adds nothing; it keeps the id and value.
 */
package com.jaltelio.QDReader.core.tracker;

import com.jaltelio.QDReader.core.report.TrackArg;

public class CmfuTrackArg extends TrackArg {
    public CmfuTrackArg(int id, String value) {
        super(id, value);
    }
}
