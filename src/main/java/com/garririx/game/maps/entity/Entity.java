package com.garririx.game.maps.entity;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Base of the y-sorted map objects; at equal y the lower priority is drawn first.
 */
public class Entity extends Group {

    /**
     * This defaults to 0 until set.
     */
    private int priority;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
