/*
 * Builds a fixed play area of one zone, 20 by 15 cells of 64 px, framed by a one-cell border band,
 * and fills it from zone data assets. The constructor prepares four tile sets, three empty tile
 * layers, an actor group for objects and a grid of path nodes. load then fills the layers from the
 * current zone and copies the facing edge column of each neighbour zone into the side border
 * columns. It also turns object tiles into actors in the group and sets walkability and zone-exit
 * ids on the nodes. Zone data numbers cells 0..299 row by row from the top-left, while layer and
 * node coordinates start at the bottom-left of the border band, and getPosition converts between
 * the two; clearObjects empties everything before a reload.
 */
package com.garririx.game.maps;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.garririx.game.maps.data.AdobeAtlas;
import com.garririx.game.maps.data.TpmapData;
import com.garririx.game.maps.entity.Entity;
import com.garririx.game.maps.entity.TpmapObject;
import com.garririx.game.maps.pathfinding.TiledNode;
import com.garririx.game.utils.Assets;
import com.garririx.storage.Storage;

import java.util.Comparator;
import java.util.Map;

import packet.Static;

public class Tpmap extends TiledMap {

    /**
     * Each name is used both as a tile set name and as a layer name, and load finds layers by the
     * data layer's className, so data class names must equal these strings.
     */
    public static final String FIRST_LAYER_NAME = "SubstrateTiles";
    public static final String SECOND_LAYER_NAME = "SubstrateDecoration";
    public static final String THIRD_LAYER_NAME = "SubstrateObjects";
    /**
     * Only a tile set is created under this name, never a tile layer, so a data layer with this
     * class name finds no map layer and load sends it to loadObjects.
     */
    public static final String FOURTH_LAYER_NAME = "MapObjects";

    public static final int TILE_WIDTH = 64;
    public static final int TILE_HEIGHT = 64;

    public static final int COLUMNS = 20;
    public static final int ROWS = 15;
    /**
     * Used as the width of the left and right border columns; node and layer x indices are data
     * columns shifted by this amount.
     */
    public static final int FOG_OF_WAR = 1;
    public static final int TOP_BORDER = 1;
    public static final int BOTTOM_BORDER = 1;
    /**
     * 15 + 1 + 1 = 17 rows and 20 + 1 + 1 = 22 columns, the full size of every tile layer and of
     * moveMap.
     */
    public static final int TOTAL_ROWS = ROWS + TOP_BORDER + BOTTOM_BORDER;
    public static final int TOTAL_COLUMNS = COLUMNS + FOG_OF_WAR + FOG_OF_WAR;


    private Assets assets = Assets.getInstance();
    private Storage storage = Storage.getInstance();
    /**
     * 22 * 64 = 1408 by 17 * 64 = 1088 pixels; the setters change only these values, not the layer
     * sizes.
     */
    private int width = TOTAL_COLUMNS * TILE_WIDTH;
    private int height = TOTAL_ROWS * TILE_HEIGHT;

    /**
     * Indexed [y][x] in layer coordinates including the border, with row 0 at the bottom, matching
     * the cells of the tile layers.
     */
    private TiledNode moveMap[][];
    private boolean canChangeZone = false;
    /**
     * Holds the same actors that loadObjects adds to objectsLayer, so getMapObject can find them
     * by data position; actors passed to addEntity are not in it.
     */
    private Array<TpmapObject> mapObjects;

    private Group objectsLayer;

    /**
     * One runnable is created and reused for every sortObjects call.
     */
    private SortObjects sortRunnable;

    public Tpmap() {
        AdobeAtlas adobeAtlas;
        adobeAtlas = assets.get("maps/grass.json", AdobeAtlas.class);
        getTileSets().addTileSet(createTileSet(FIRST_LAYER_NAME, adobeAtlas));
        adobeAtlas = assets.get("maps/aqua.json", AdobeAtlas.class);
        getTileSets().addTileSet(createTileSet(SECOND_LAYER_NAME, adobeAtlas));
        adobeAtlas = assets.get("maps/stones.json", AdobeAtlas.class);
        getTileSets().addTileSet(createTileSet(THIRD_LAYER_NAME, adobeAtlas));

        adobeAtlas = assets.get("maps/trees.json", AdobeAtlas.class);
        getTileSets().addTileSet(createTileSet(FOURTH_LAYER_NAME, adobeAtlas));

        getLayers().add(createTileLayer(FIRST_LAYER_NAME));
        getLayers().add(createTileLayer(SECOND_LAYER_NAME));
        getLayers().add(createTileLayer(THIRD_LAYER_NAME));
        mapObjects = new Array<TpmapObject>();

        objectsLayer = new Group();

        // nodes cover the visible zone plus a one-cell border on every side; border nodes get position -1
        int sizeMap = ROWS * COLUMNS;
        moveMap = new TiledNode[TOTAL_ROWS][TOTAL_COLUMNS];
        for (int y = -FOG_OF_WAR; y <= ROWS; y++) {
            // position = 280 - 20y, so the bottom row y = 0 gets 280..299 and the top row y = 14
            // gets 0..19, the same top-down numbering that getPosition inverts.
            int position = sizeMap - COLUMNS - (y * COLUMNS);
            for (int x = -FOG_OF_WAR; x <= COLUMNS; x++) {
                TiledNode node = new TiledNode(x, y, 20);
                if (x < 0 || x >= COLUMNS || y < 0 || y >= ROWS) {
                    node.position = -1;
                } else {
                    node.position = position++;
                }
                // Every node, including the border ones, starts blocked; load marks walkable cells
                // from zone data.
                node.walkable = false;
                moveMap[y + TOP_BORDER][x + FOG_OF_WAR] = node;
            }
        }

        sortRunnable = new SortObjects(this);
    }

    /**
     * The actor joins the draw group but not mapObjects, so getMapObject never returns it.
     */
    public void addEntity(Actor entity) {
        objectsLayer.addActor(entity);
    }

    public void removeEntity(Actor entity) {
        entity.remove();
    }

    /**
     * Builds a tile set from the atlas frames, keeping each frame's registration point as the
     * tile's original offset for the offset math in load and loadObjects.
     */
    private TiledMapTileSet createTileSet(String name, AdobeAtlas adobeAtlas) {
        TiledMapTileSet tilesSet = new TiledMapTileSet();
        tilesSet.setName(name);
        for (Map.Entry<String, AdobeAtlas.FrameData> entry : adobeAtlas.frames.entrySet()) {
            String key = entry.getKey();
            AdobeAtlas.FrameData frameData = entry.getValue();
            TpmapTile tile = new TpmapTile(adobeAtlas.atlas.findRegion(key));
            tile.setOriginalOffsetX(frameData.regPoint.x);
            tile.setOriginalOffsetY(frameData.regPoint.y);
            // The id is the number in the key's last four characters plus one, e.g. a key ending
            // in "0007" gets id 8. Keys shorter than four characters or with a non-numeric ending
            // throw.
            int id = Integer.parseInt(key.substring(key.length() - 4)) + 1;
            tilesSet.putTile(id, tile);
        }
        return tilesSet;
    }

    private TiledMapTileLayer createTileLayer(String name) {
        // Every cell is created up front, so getCell in load and clearObjects gets a cell, not
        // null, anywhere inside 22 by 17.
        TiledMapTileLayer layer = new TiledMapTileLayer(COLUMNS + FOG_OF_WAR + FOG_OF_WAR, ROWS + TOP_BORDER + BOTTOM_BORDER, TILE_WIDTH, TILE_HEIGHT);
        layer.setName(name);
        layer.setOpacity(1.0f);
        layer.setVisible(true);
        layer.setOffsetX(0);
        layer.setOffsetY(0);
        TiledMapTileLayer.Cell cell;
        for (int y = 0; y < layer.getHeight(); y++) {
            for (int x = 0; x < layer.getWidth(); x++) {
                cell = new TiledMapTileLayer.Cell();
                cell.setFlipHorizontally(false);
                cell.setFlipVertically(false);
                layer.setCell(x, y, cell);
            }
        }

        return layer;
    }

    private void uodateFogOfWar() {
    }

    /**
     * Loads the zone together with its object actors.
     */
    public void load(Static.StaticZone currentZone, Static.StaticZone leftZone, Static.StaticZone rightZone) {
        load(currentZone, leftZone, rightZone, true);
    }

    public void load(Static.StaticZone currentZone, Static.StaticZone leftZone, Static.StaticZone rightZone, boolean needObjects) {
        TpmapData currentZoneData = assets.get(storage.zone.getPath(currentZone), TpmapData.class);
        // Zone changes are allowed only when both neighbours exist and differ from the current
        // zone; otherwise both border columns show the current zone's own edges and the edge nodes
        // get exit id 0.
        canChangeZone = leftZone != null && rightZone != null && leftZone.getId() != currentZone.getId()
                && rightZone.getId() != currentZone.getId();
        if (!canChangeZone) {
            leftZone = currentZone;
            rightZone = currentZone;
        }
        for (TpmapData.LayerData layerData : currentZoneData.layers) {
            MapLayer layer = getLayers().get(layerData.className);
            // The first data layer with no matching map layer is treated as the object layer, and
            // the break skips every data layer after it, so the data layer order matters.
            if (layer == null) {
                if (needObjects) {
                    loadObjects(objectsLayer, layerData);
                }
                break;
            }
            boolean isFirstLayer = FIRST_LAYER_NAME.equals(layer.getName());
            TiledMapTileSet tileSet = getTileSets().getTileSet(layerData.className);
            for (TpmapData.TileData tileData : layerData.tiles.values()) {
                GridPoint2 position = getPosition(tileData.pos);
                TiledMapTileLayer.Cell cell = ((TiledMapTileLayer) layer).getCell(position.x, position.y);

                // A copy per cell, so the offsets set below do not change the shared tile in the
                // tile set.
                TpmapTile tile = new TpmapTile((TpmapTile) tileSet.getTile(tileData.frame));
                tile.setOffsetX(-tile.getOriginalOffsetX() + tileData.oX);

                cell.setTile(tile);

                if (isFirstLayer) {
                    // Layer row 1 holds data positions 280..299 and row 15 holds 0..19; ground
                    // tiles on those rows are repeated into border rows 0 and 16, so the border
                    // rows show ground but no other layer.
                    if (position.y == TOP_BORDER) {
                        cell = ((TiledMapTileLayer) layer).getCell(position.x, 0);
                        cell.setTile(tile);
                    } else if (position.y == ROWS) {
                        cell = ((TiledMapTileLayer) layer).getCell(position.x, TOTAL_ROWS - 1);
                        cell.setTile(tile);
                    }
                    // Ground tiles ignore the registration point's y; other layers add it, the
                    // same formula loadObjects uses.
                    tile.setOffsetY(TILE_HEIGHT - tile.getTextureRegion().getRegionHeight() - tileData.oY);
                } else {
                    tile.setOffsetY(TILE_HEIGHT - tile.getTextureRegion().getRegionHeight() + tile.getOriginalOffsetY() - tileData.oY);
                }
            }
        }
        uodateFogOfWar();

        // left map
        int sizeMap = ROWS * COLUMNS;
        // Walks positions 19, 39, ..., 299, the rightmost column of the left zone, and draws it in
        // border column 0.
        int startPosition = COLUMNS - 1;
        TpmapData leftZoneData = assets.get(storage.zone.getPath(leftZone), TpmapData.class);
        for (TpmapData.LayerData layerData : leftZoneData.layers) {
            MapLayer layer = getLayers().get(layerData.className);
            if (layer == null) {
                break;
            }
            boolean isFirstLayer = FIRST_LAYER_NAME.equals(layer.getName());
            TiledMapTileSet tileSet = getTileSets().getTileSet(layerData.className);
            for (int pos = startPosition; pos < sizeMap; pos += COLUMNS) {
                TpmapData.TileData tileData = layerData.getTileByPos(pos);
                // Positions the neighbour data has no tile for leave the border cell as it was.
                if (tileData == null) {
                    continue;
                }
                GridPoint2 position = getPosition(tileData.pos);
                TiledMapTileLayer.Cell cell = ((TiledMapTileLayer) layer).getCell(0, position.y);

                TpmapTile tile = new TpmapTile((TpmapTile) tileSet.getTile(tileData.frame));
                tile.setOffsetX(-tile.getOriginalOffsetX() + tileData.oX);

                cell.setTile(tile);

                if (isFirstLayer) {
                    if (position.y == TOP_BORDER) {
                        cell = ((TiledMapTileLayer) layer).getCell(0, 0);
                        cell.setTile(tile);
                    } else if (position.y == ROWS) {
                        cell = ((TiledMapTileLayer) layer).getCell(0, TOTAL_ROWS - 1);
                        cell.setTile(tile);
                    }
                    tile.setOffsetY(TILE_HEIGHT - tile.getTextureRegion().getRegionHeight() - tileData.oY);
                } else {
                    tile.setOffsetY(TILE_HEIGHT - tile.getTextureRegion().getRegionHeight() + tile.getOriginalOffsetY() - tileData.oY);
                }
            }
        }

        // right map
        startPosition = 0;
        TpmapData rightZoneData = assets.get(storage.zone.getPath(rightZone), TpmapData.class);
        for (TpmapData.LayerData layerData : rightZoneData.layers) {
            MapLayer layer = getLayers().get(layerData.className);
            if (layer == null) {
                break;
            }
            boolean isFirstLayer = FIRST_LAYER_NAME.equals(layer.getName());
            TiledMapTileSet tileSet = getTileSets().getTileSet(layerData.className);
            for (int pos = startPosition; pos < sizeMap; pos += COLUMNS) {
                TpmapData.TileData tileData = layerData.getTileByPos(pos);
                if (tileData == null) {
                    continue;
                }
                GridPoint2 position = getPosition(tileData.pos);
                TiledMapTileLayer.Cell cell = ((TiledMapTileLayer) layer).getCell(TOTAL_COLUMNS - 1, position.y);

                TpmapTile tile = new TpmapTile((TpmapTile) tileSet.getTile(tileData.frame));
                tile.setOffsetX(-tile.getOriginalOffsetX() + tileData.oX);

                cell.setTile(tile);

                if (isFirstLayer) {
                    if (position.y == TOP_BORDER) {
                        cell = ((TiledMapTileLayer) layer).getCell(TOTAL_COLUMNS - 1, 0);
                        cell.setTile(tile);
                    } else if (position.y == ROWS) {
                        cell = ((TiledMapTileLayer) layer).getCell(TOTAL_COLUMNS - 1, TOTAL_ROWS - 1);
                        cell.setTile(tile);
                    }
                    tile.setOffsetY(TILE_HEIGHT - tile.getTextureRegion().getRegionHeight() - tileData.oY);
                } else {
                    tile.setOffsetY(TILE_HEIGHT - tile.getTextureRegion().getRegionHeight() + tile.getOriginalOffsetY() - tileData.oY);
                }

            }
        }

        // Data row 0 is the top, so row 0, col 0 sets moveMap[15][1], the node of data position 0.
        // Nodes not covered by the data keep their earlier state.
        for (int row = 0; row < currentZoneData.moveMap.length; row++) {
            for (int col = 0; col < currentZoneData.moveMap[row].length; col++) {
                TiledNode node = moveMap[15 - row][col + 1];
                node.walkable = currentZoneData.moveMap[row][col] == 0;
            }
        }
        // Only the border-column nodes of the 15 zone rows carry exit ids; the corner nodes in
        // rows 0 and 16 get none.
        for (int y = 0; y < ROWS; y++) {
            TiledNode node = getNode(0, y + TOP_BORDER);
            node.leftZoneId = canChangeZone ? leftZone.getId() : 0L;
            node = getNode(TOTAL_COLUMNS - 1, y + TOP_BORDER);
            node.rightZoneId = canChangeZone ? rightZone.getId() : 0L;
        }
    }

    public void sortObjects() {
        // The sort runs on the application thread before the next frame, so the new draw order
        // shows only from then on.
        Gdx.app.postRunnable(sortRunnable);
    }

    /**
     * Turns each object tile into an actor placed in pixels, added both to the given group and to
     * mapObjects.
     */
    private void loadObjects(Group layer, TpmapData.LayerData layerData) {
        TiledMapTileSet tileSet = getTileSets().getTileSet(layerData.className);
        for (TpmapData.TileData tileData : layerData.tiles.values()) {
            GridPoint2 position = getPosition(tileData.pos);

            TpmapTile tile = new TpmapTile((TpmapTile) tileSet.getTile(tileData.frame));
            TpmapObject tree = new TpmapObject(tile.getTextureRegion());
            // getMapObject compares against this value, the data position, not a pixel coordinate.
            tree.setPosition(tileData.pos);
            float offsetX = -tile.getOriginalOffsetX() + tileData.oX;
            float offsetY = TILE_HEIGHT - tile.getTextureRegion().getRegionHeight() + tile.getOriginalOffsetY() - tileData.oY;
            // E.g. data position 0 maps to grid (1, 15), giving x = 64 + offsetX and y = 960 +
            // offsetY.
            tree.setX(position.x * TILE_WIDTH + offsetX);
            tree.setY(position.y * TILE_HEIGHT + offsetY);
            layer.addActor(tree);

            mapObjects.add(tree);
        }
    }

    /**
     * Linear search returning the first object at that data position, or null when none is there.
     */
    public TpmapObject getMapObject(int position) {
        for (TpmapObject tree : mapObjects) {
            if (tree.getPosition() == position) {
                return tree;
            }
        }
        return null;
    }

    /**
     * x and y are node coordinates including the border; with zone changes allowed, the column
     * just outside either border (x = -1 or x = 22) counts as walkable on any row.
     */
    public boolean walkable(int x, int y) {
        if (canChangeZone && (x == -FOG_OF_WAR || x == TOTAL_COLUMNS)) {
            return true;
        }
        if (x < 0 || y < 0 || x >= TOTAL_COLUMNS || y >= TOTAL_ROWS) {
            return false;
        }
        return moveMap[y][x].walkable;
    }

    public TiledNode getNode(int x, int y) {
        // Returns null rather than throwing outside the 22 by 17 grid.
        if (x < 0 || y < 0 || x >= TOTAL_COLUMNS || y >= TOTAL_ROWS) {
            return null;
        }
        return moveMap[y][x];
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void clearObjects() {
        // This casts every layer to a tile layer. Objects live in the separate actor group, which
        // is cleared below with the list of map objects, not in a map layer.
        for (MapLayer layer : getLayers()) {
            for (int y = 0; y < TOTAL_ROWS; y++) {
                for (int x = 0; x < TOTAL_COLUMNS; x++) {
                    TiledMapTileLayer.Cell cell = ((TiledMapTileLayer) layer).getCell(x, y);
                    cell.setTile(null);
                }
            }
        }
        // Group.clear also removes the group's own actions and listeners, not just its children;
        // moveMap is left as it is.
        objectsLayer.clear();
        mapObjects.clear();
    }

    /**
     * E.g. position 0 gives (1, 15) and position 299 gives (20, 1): the column shifts past the
     * left border and the row flips so that data row 0 lands on the top layer row.
     */
    public static GridPoint2 getPosition(int position) {
        int x = position % COLUMNS;
        int y = position / COLUMNS;
        return new GridPoint2(x + FOG_OF_WAR, ROWS - y - TOP_BORDER + FOG_OF_WAR);
    }

    public boolean canChangeZone() {
        return canChangeZone;
    }

    public Group getObjectsLayer() {
        return objectsLayer;
    }

    /**
     * Reorders the object group's children so that actors lower on screen are drawn later, on top
     * of those above them.
     */
    public static class SortObjects implements Runnable {

        private final Tpmap map;

        public SortObjects(Tpmap map) {
            this.map = map;
        }

        @Override
        public void run() {
            map.getObjectsLayer().getChildren().sort(new Comparator<Actor>() {
                @Override
                public int compare(Actor first, Actor second) {
                    // The actor with the greater Y sorts first, so it is drawn first and appears
                    // behind.
                    if (first.getY() > second.getY()) {
                        return -1;
                    } else if (first.getY() < second.getY()) {
                        return 1;
                    } else {
                        // At equal Y only two Entity actors are ordered, lower priority first; any
                        // other pair compares as equal.
                        if (first instanceof Entity && second instanceof Entity) {
                            Entity e1 = (Entity) first;
                            Entity e2 = (Entity) second;
                            if (e1.getPriority() < e2.getPriority()) {
                                return -1;
                            } else if (e1.getPriority() > e2.getPriority()) {
                                return 1;
                            }
                        }
                    }
                    return 0;
                }
            });
        }
    }
}
