/*
 * Swipe-back settings read by Slidr. Defaults: left edge, sensitivity 1, edgeSize 0.
 */
package com.jaltelio.QDReader.widget.slidr;

public class SlidrConfig {
    SlidrPosition position = SlidrPosition.LEFT;
    SlidrListener listener;
    float sensitivity = 1f;
    float edgeSize;
}
