/*
 * A static tiled-map tile that keeps an extra pair of original offsets next to the ordinary
 * offsets. This class only stores and copies the pair; how it is used is up to callers.
 */
package com.garririx.game.maps;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;

/**
 * Map tile carrying the tile set's registration point as its original offset.
 */
public class TpmapTile extends StaticTiledMapTile {

    private float originalOffsetX;
    private float originalOffsetY;

    public TpmapTile(TextureRegion textureRegion) {
        super(textureRegion);
    }

    /**
     * Copies both the current offsets and the original ones, so the copy starts where its source
     * is.
     */
    public TpmapTile(TpmapTile copy) {
        super(copy);
        setOffsetX(copy.getOffsetX());
        setOffsetY(copy.getOffsetY());
        originalOffsetX = copy.originalOffsetX;
        originalOffsetY = copy.originalOffsetY;
    }

    public float getOriginalOffsetX() {
        return originalOffsetX;
    }

    public void setOriginalOffsetX(float originalOffsetX) {
        this.originalOffsetX = originalOffsetX;
    }

    public float getOriginalOffsetY() {
        return originalOffsetY;
    }

    public void setOriginalOffsetY(float originalOffsetY) {
        this.originalOffsetY = originalOffsetY;
    }
}
