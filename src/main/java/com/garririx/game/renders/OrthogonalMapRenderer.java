package com.garririx.game.renders;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;

/**
 * Draws the Tpmap tile layers with each cell's tile offset; tiles may be taller than a cell or shifted
 * out of it, so the culled view is widened by a margin.
 */
public class OrthogonalMapRenderer extends OrthogonalTiledMapRenderer {

    private static final float MARGIN = 192f;

    public OrthogonalMapRenderer(TiledMap map, Batch batch) {
        super(map, batch);
    }

    @Override
    public void setView(OrthographicCamera camera) {
        super.setView(camera);
        // This must run after super.setView, which computes viewBounds. 192 is added on every
        // side; for example, an 800x480 view culls as 1184x864.
        viewBounds.set(viewBounds.x - MARGIN, viewBounds.y - MARGIN, viewBounds.width + 2 * MARGIN, viewBounds.height + 2 * MARGIN);
    }
}
