package com.garririx.game.maps.pathfinding;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.utils.Array;
import com.garririx.game.maps.Tpmap;

/**
 * A cell of the zone graph. x and y run from -1 (the border) and sit at layer cell (x + 1, y + 1);
 * position is the zone index or -1 on the border.
 */
public class TiledNode {

    public final int x;
    public final int y;
    public int position;
    public boolean walkable;
    public long leftZoneId;
    public long rightZoneId;

    final Array<Connection<TiledNode>> connections;

    public TiledNode(int x, int y, int connectionCapacity) {
        this.x = x;
        this.y = y;
        this.connections = new Array<>(connectionCapacity);
    }

    public boolean hasZone() {
        // A zone id above 0 on either side marks a zone exit.
        return leftZoneId > 0 || rightZoneId > 0;
    }

    int getIndex() {
        // Shifting by one puts the border at index 0. For example, x = -1, y = -1 gives 0, and x =
        // 0, y = 0 gives TOTAL_COLUMNS + 1.
        return (y + 1) * Tpmap.TOTAL_COLUMNS + x + 1;
    }
}
