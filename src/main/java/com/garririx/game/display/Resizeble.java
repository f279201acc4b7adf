/*
 * Receives the new width and height when a resize happens.
 */
package com.garririx.game.display;

public interface Resizeble {
    void resize(int width, int height);
}
