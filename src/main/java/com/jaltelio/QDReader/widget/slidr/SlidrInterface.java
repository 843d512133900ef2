/*
 * Handle returned by Slidr.attach that switches its swipe detection off or on.
 */
package com.jaltelio.QDReader.widget.slidr;

public interface SlidrInterface {
    void setInterceptDisallowed(boolean disallowed);
}
