/*
 * Shows whether a battle side is ready by switching between two drawables from the hud atlas. It
 * starts as not ready, and setReady changes only the drawable, never the size.
 */
package com.garririx.game.hud;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.garririx.game.utils.Assets;

/**
 * Readiness mark of a battle side: one drawable for ready, another for not ready.
 */
public class ReadinessIcon extends Image {
    private final Drawable ready;
    private final Drawable notReady;

    public ReadinessIcon() {
        Assets assets = Assets.getInstance();
        TextureAtlas atlas = assets.get("ui/hud.atlas");
        ready = assets.getDrawable(atlas, "ready_icon");
        notReady = assets.getDrawable(atlas, "not_ready_icon");
        setDrawable(notReady);
        // Sized once, to the not-ready drawable.
        setSize(getPrefWidth(), getPrefHeight());
    }

    public void setReady(boolean isReady) {
        setDrawable(isReady ? ready : notReady);
    }
}
