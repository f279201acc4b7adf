/*
 * Loads the four tile sheets as AdobeAtlas assets and builds one Tpmap shared by both tests. The
 * first test loads zone 101 into the map and checks it against the zone's TpmapData: the ground
 * tiles, the walkable nodes, the object actors, and what a reload leaves. The second test sets
 * walkability by hand, rebuilds a TiledPathFinder graph, and checks neighbour counts and the paths
 * found. Because the map is shared, the path test sets every playable node itself instead of
 * relying on a loaded layout.
 */
package com.garririx.game.maps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.garririx.game.maps.data.AdobeAtlas;
import com.garririx.game.maps.data.TpmapData;
import com.garririx.game.maps.entity.TpmapObject;
import com.garririx.game.maps.pathfinding.TiledGraph;
import com.garririx.game.maps.pathfinding.TiledNode;
import com.garririx.game.maps.pathfinding.TiledPathFinder;
import com.garririx.game.utils.Assets;
import com.garririx.storage.Storage;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import packet.Static;

/** The shipped tile sets and a zone layout loaded through their loaders into a Tpmap, and paths over it. */
class MapsTest {

    private static final String[] TILE_SETS = {"maps/grass.json", "maps/aqua.json", "maps/stones.json", "maps/trees.json"};
    private static final Static.StaticZone ZONE = Static.StaticZone.newBuilder().setId(101).setPlanetId(1).setPosition(1).build();
    /**
     * Shared by both tests and created once the sheets are loaded.
     */
    private static Tpmap map;

    @BeforeAll
    static void setUp() {
        new HeadlessApplication(new ApplicationAdapter() {});
        // headless has no GL: a do-nothing GL lets the sheet textures be made
        com.garririx.GameHarness.installNoGl();
        for (String tiles : TILE_SETS) {
            Assets.getInstance().load(tiles, AdobeAtlas.class);
        }
        Assets.getInstance().finishLoading();
        map = new Tpmap();
    }

    @Test
    void zoneLayoutAndTileSetsFillTheMap() {
        // Objects are cleared before each load, the same way a zone change does it.
        map.clearObjects();
        map.load(ZONE, null, null);
        AdobeAtlas grass = Assets.getInstance().get("maps/grass.json", AdobeAtlas.class);
        // The layout is looked up by the path the storage gives for the zone.
        TpmapData data = Assets.getInstance().get(Storage.getInstance().zone.getPath(ZONE), TpmapData.class);

        TpmapData.TileData first = data.layers.first().getTileByPos(0);
        // Tile frames count from 1 while sheet names count from 0 with four digits, so frame 1
        // maps to "grass0000".
        String frameName = String.format("grass%04d", first.frame - 1);
        assertNotNull(grass.frames.get(frameName));
        // zone index 0 is the top-left playable cell (1, 15); the ground is copied into the border row above
        TiledMapTileLayer ground = (TiledMapTileLayer) map.getLayers().get(Tpmap.FIRST_LAYER_NAME);
        assertSame(grass.atlas.findRegion(frameName), ground.getCell(1, 15).getTile().getTextureRegion());
        assertSame(ground.getCell(1, 15).getTile(), ground.getCell(1, 16).getTile());

        // Move-map row r, column c is node (c + 1, 15 - r); row 0, column 0 is node (1, 15). A 0
        // in the move map means walkable.
        for (int row = 0; row < data.moveMap.length; row++) {
            for (int col = 0; col < data.moveMap[row].length; col++) {
                assertEquals(data.moveMap[row][col] == 0, map.getNode(col + 1, 15 - row).walkable);
            }
        }
        // The last layer's tiles each become one actor on the objects layer.
        assertEquals(data.layers.peek().tiles.size, map.getObjectsLayer().getChildren().size);

        // loaded again (a zone change): an object found by its position is the one shown, not a cleared one
        map.clearObjects();
        map.load(ZONE, null, null);
        TpmapObject shown = (TpmapObject) map.getObjectsLayer().getChildren().first();
        // The lookup by position must return the actor now on screen.
        assertSame(shown, map.getMapObject(shown.getPosition()));
    }

    @Test
    void pathGoesAroundABlockedCell() {
        // Marks every playable node walkable, overwriting whatever the other test's load left,
        // then blocks only (4, 5).
        for (int row = 1; row <= Tpmap.ROWS; row++) {
            for (int col = 1; col <= Tpmap.COLUMNS; col++) {
                map.getNode(col, row).walkable = true;
            }
        }
        map.getNode(4, 5).walkable = false;
        TiledPathFinder finder = new TiledPathFinder(map);
        // The graph is built from node walkability here, so it is rebuilt after every change
        // below.
        finder.updateMoveMap();
        TiledGraph graph = finder.getGraph();

        // An open interior node has four neighbours. (4, 6) loses the blocked (4, 5) and keeps
        // three. Column 0 lies outside the playable columns and has none.
        assertEquals(4, graph.getConnections(graph.getNode(8, 8)).size);
        assertEquals(3, graph.getConnections(graph.getNode(4, 6)).size);
        assertEquals(0, graph.getConnections(graph.getNode(0, 5)).size);

        // Start and end lie on row 5 on either side of the blocked (4, 5).
        TiledNode start = graph.getNode(2, 5);
        TiledNode end = graph.getNode(6, 5);
        DefaultGraphPath<TiledNode> path = finder.find(start, end);
        assertSame(start, path.get(0));
        assertSame(end, path.get(path.getCount() - 1));
        // straight would be 5 nodes; the detour round (4, 5) takes 7
        assertEquals(7, path.getCount());
        // Every step moves exactly one cell along an axis and lands on a walkable node.
        for (int i = 1; i < path.getCount(); i++) {
            TiledNode a = path.get(i - 1);
            TiledNode b = path.get(i);
            assertTrue(b.walkable);
            assertEquals(1, Math.abs(a.x - b.x) + Math.abs(a.y - b.y));
        }

        map.getNode(4, 5).walkable = true;
        map.getNode(10, 10).walkable = false;
        finder.updateMoveMap();
        // With (4, 5) open again the straight 5-node path returns, and a path to the blocked (10,
        // 10) has no nodes.
        assertEquals(5, finder.find(start, end).getCount());
        assertEquals(0, finder.find(start, graph.getNode(10, 10)).getCount());
        assertFalse(graph.getNode(0, 5).walkable);
    }
}
