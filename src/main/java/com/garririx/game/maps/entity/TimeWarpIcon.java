package com.garririx.game.maps.entity;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

/**
 * Time warp mark beside an avatar's name: state 0 speeds up, state 1 slows down.
 */
public class TimeWarpIcon extends Image {

    private final Array<Drawable> states;

    public TimeWarpIcon(Array<Drawable> states) {
        super(states.first());
        this.states = states;
    }

    public void setType(String code) {
        // Only "deceleration" selects state 1, and only when a second drawable exists. Any other
        // code, null included, shows state 0.
        setDrawable(states.get("deceleration".equals(code) && states.size > 1 ? 1 : 0));
    }
}
