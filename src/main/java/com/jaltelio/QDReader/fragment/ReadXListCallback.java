/*
 * Notified once the shelf's list-or-grid display type has changed.
 */
package com.jaltelio.QDReader.fragment;

interface ReadXListCallback {
    void onTypeChanged();
}
