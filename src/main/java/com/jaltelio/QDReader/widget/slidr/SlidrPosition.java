/*
 * The screen edge a swipe-back gesture must start from.
 */
package com.jaltelio.QDReader.widget.slidr;

public enum SlidrPosition {
    LEFT, RIGHT
}
