package com.garririx.game.maps.entity;

import com.badlogic.gdx.math.GridPoint2;
import com.garririx.game.maps.Tpmap;

/**
 * An entity standing on a cell of the Tpmap; position is the layer cell (column, row from the bottom).
 */
public class TpmapEntity extends Entity {

    public final GridPoint2 position = new GridPoint2();

    /**
     * Places the entity at once on the cell of the zone index pos (0..299).
     */
    public void updatePosition(int pos) {
        // Pixel position is cell times tile size, so the actor's origin is the cell's bottom-left.
        position.set(Tpmap.getPosition(pos));
        setPosition(position.x * Tpmap.TILE_WIDTH, position.y * Tpmap.TILE_HEIGHT);
    }
}
