package com.garririx.game.maps.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

/**
 * One zone's layout: tile layers then the object layer, and the walk map (15 rows from the top x 20, 0 = walkable).
 */
public class TpmapData {

    public final Array<LayerData> layers = new Array<>();
    /**
     * Indexed [row][column] with rows from the top; 0 marks a walkable cell.
     */
    public int[][] moveMap;

    public static class LayerData {
        public String className;
        /** tiles by zone index */
        public final IntMap<TileData> tiles = new IntMap<>();

        /**
         * Returns null when the layer has no tile at that index.
         */
        public TileData getTileByPos(int pos) {
            return tiles.get(pos);
        }
    }

    public static class TileData {
        /** zone index 0..299, row-major from the top-left */
        public int pos;
        /** tile id in the layer's tile set */
        public int frame;
        /** offsets in pixels, y down */
        public float oX, oY;
    }
}
