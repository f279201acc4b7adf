package com.garririx.game.utils;

import com.badlogic.gdx.graphics.Color;

/**
 * Colours shared by several widgets.
 */
public class Colors {

    /** Energy amounts (the light blue of the energy icon). */
    public static final Color ENERGY_COLOR = Color.valueOf("#6FD3FF");
}
