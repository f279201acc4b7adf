/*
 * Computes and caches the bounding box of a skeleton placed at a position. update must run before
 * the getters or contains read the box. It reuses its vectors and float buffer between calls.
 */
package com.garririx.game.display;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.Skeleton;

/**
 * Axis-aligned bounds of a skeleton's attachments, placed at (x, y).
 */
public class DisplaySkeletonBounds {

    private final Vector2 offset = new Vector2();
    private final Vector2 size = new Vector2();
    private final FloatArray temp = new FloatArray();

    public void update(Skeleton skeleton, float x, float y) {
        skeleton.setPosition(x, y);
        // World transforms must be current for getBounds to see the new position.
        skeleton.updateWorldTransform();
        skeleton.getBounds(offset, size, temp);
    }

    public float getWidth() {
        // A negative size reads as 0.
        return Math.max(0, size.x);
    }

    public float getHeight() {
        return Math.max(0, size.y);
    }

    public boolean contains(float x, float y) {
        return x >= offset.x && x <= offset.x + size.x && y >= offset.y && y <= offset.y + size.y;
    }
}
