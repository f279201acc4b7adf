/*
 * Holds one shared scale factor that fits a 1024x576 design size onto the real screen. On desktop,
 * update never changes it, so it stays 1.0.
 */
package com.garririx.game.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class ScaleScreen {

    private static float scale = 1.0f;
    private static float sourceHeight = 576;
    private static float sourceWidth = 1024;

    public ScaleScreen() {
    }

    /**
     * Picks the limiting axis. For example, a 2400x1080 screen gives a ratio of 0.45, which is
     * below 0.5625, so scale = 1080/576 = 1.875.
     */
    public static void update(int width, int height) {
        if (!ScaleScreen.isDesktop()) {  // Not Desktop
            float targetRatio = (float) height / width;
            float sourceRatio = ScaleScreen.sourceHeight / ScaleScreen.sourceWidth;
            ScaleScreen.scale = targetRatio < sourceRatio ? height / ScaleScreen.sourceHeight : width / ScaleScreen.sourceWidth;
        }
    }

    public static boolean isDesktop() {
        return Gdx.app.getType().equals(Application.ApplicationType.Desktop);
    }

    public static float getScale() {
        return ScaleScreen.scale;
    }
}
