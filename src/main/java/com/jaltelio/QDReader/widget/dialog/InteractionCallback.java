/*
 * Reports that an interaction has finished, naming its kind as a string.
 */
package com.jaltelio.QDReader.widget.dialog;

public interface InteractionCallback {
    void onInteractionDone(String type);
}
