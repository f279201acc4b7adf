package com.garririx.game.maps.pathfinding;

import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.pfa.Heuristic;
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder;
import com.garririx.game.maps.Tpmap;

/**
 * A* over the zone graph with the Manhattan distance.
 */
public class TiledPathFinder {

    private final TiledGraph graph;
    private final IndexedAStarPathFinder<TiledNode> finder;
    private final Heuristic<TiledNode> heuristic = new Heuristic<TiledNode>() {
        @Override
        public float estimate(TiledNode node, TiledNode endNode) {
            // Each link costs 1 and moves one cell orthogonally, so Manhattan distance never
            // overestimates and A* paths are shortest.
            return Math.abs(node.x - endNode.x) + Math.abs(node.y - endNode.y);
        }
    };

    public TiledPathFinder(Tpmap map) {
        graph = new TiledGraph(map);
        finder = new IndexedAStarPathFinder<>(graph);
    }

    public TiledGraph getGraph() {
        return graph;
    }

    /**
     * Rebuilds the connections from the nodes' walkable flags; call after each zone load.
     */
    public void updateMoveMap() {
        graph.update();
    }

    /**
     * Path from start to end, both included; empty when there is none.
     */
    public DefaultGraphPath<TiledNode> find(TiledNode start, TiledNode end) {
        DefaultGraphPath<TiledNode> path = new DefaultGraphPath<>();
        // A blocked end is not searched. start == end still is, even if that cell is blocked.
        if (start != null && end != null && (end.walkable || start == end)) {
            finder.searchNodePath(start, end, heuristic, path);
        }
        return path;
    }
}
