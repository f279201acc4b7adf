package com.garririx.game.maps.data;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A tile set: frame name -> registration point, and the atlas holding one region per frame name.
 */
public class AdobeAtlas {

    /**
     * LinkedHashMap keeps the JSON order, so atlas regions are added in file order.
     */
    public final Map<String, FrameData> frames = new LinkedHashMap<>();
    public TextureAtlas atlas;

    public static class FrameData {
        /** origin inside the frame, pixels, y down */
        public final Vector2 regPoint = new Vector2();
        /** rectangle in the sheet image, pixels, y down */
        public int x, y, w, h;
    }
}
