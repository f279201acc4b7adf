package com.garririx.game.maps.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Static decoration of the objects layer (a tree); it remembers its zone index.
 */
public class TpmapObject extends Image {

    private int position;

    public TpmapObject(TextureRegion region) {
        super(region);
        // Decorations never take touches, so clicks go to what lies beneath.
        setTouchable(Touchable.disabled);
    }

    /**
     * This only stores the zone index; it does not move the actor, unlike Actor.setPosition(x, y).
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
