/*
 * Receives the new width and height of the visible area from a View.
 */
package com.garririx.platform;

public interface SizeChangeListener {
    void onSizeChange(float width, float height);
}
