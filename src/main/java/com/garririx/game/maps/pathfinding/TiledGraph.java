/*
 * Exposes the Tpmap's node grid through the gdx-ai IndexedGraph interface that
 * IndexedAStarPathFinder searches. update rebuilds every node's connection list from the current
 * walkable flags, linking each walkable node to its walkable orthogonal neighbours. It must
 * therefore run again after the flags change. Node indices come from each node, over TOTAL_COLUMNS
 * × TOTAL_ROWS slots.
 */
package com.garririx.game.maps.pathfinding;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.ai.pfa.DefaultConnection;
import com.badlogic.gdx.ai.pfa.indexed.IndexedGraph;
import com.badlogic.gdx.utils.Array;
import com.garririx.game.maps.Tpmap;

/**
 * The Tpmap's nodes as a graph: walkable cells linked to their walkable orthogonal neighbours.
 */
public class TiledGraph implements IndexedGraph<TiledNode> {

    private final Tpmap map;

    public TiledGraph(Tpmap map) {
        this.map = map;
    }

    /**
     * Node at a layer cell, null outside the map.
     */
    public TiledNode getNode(int col, int row) {
        return map.getNode(col, row);
    }

    void update() {
        for (int row = 0; row < Tpmap.TOTAL_ROWS; row++) {
            for (int col = 0; col < Tpmap.TOTAL_COLUMNS; col++) {
                // Every cell in range must have a node here, since node is dereferenced without a
                // null check.
                TiledNode node = getNode(col, row);
                // Cleared first so repeated updates do not pile up duplicates; an unwalkable node
                // ends with no connections.
                node.connections.clear();
                if (node.walkable) {
                    connect(node, getNode(col + 1, row));
                    connect(node, getNode(col - 1, row));
                    connect(node, getNode(col, row + 1));
                    connect(node, getNode(col, row - 1));
                }
            }
        }
    }

    private void connect(TiledNode from, TiledNode to) {
        // A neighbour beyond the grid comes back null and is skipped, as is an unwalkable one.
        if (to != null && to.walkable) {
            from.connections.add(new DefaultConnection<>(from, to));
        }
    }

    @Override
    public int getIndex(TiledNode node) {
        return node.getIndex();
    }

    @Override
    public int getNodeCount() {
        // Must cover TiledNode's index range, (y + 1) × TOTAL_COLUMNS + x + 1; the border node
        // (-1, -1) takes index 0.
        return Tpmap.TOTAL_COLUMNS * Tpmap.TOTAL_ROWS;
    }

    @Override
    public Array<Connection<TiledNode>> getConnections(TiledNode fromNode) {
        return fromNode.connections;
    }
}
