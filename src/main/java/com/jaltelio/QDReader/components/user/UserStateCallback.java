/*
 * An interface with no members; it declares no callbacks at all.
 */
package com.jaltelio.QDReader.components.user;

public interface UserStateCallback {
}
