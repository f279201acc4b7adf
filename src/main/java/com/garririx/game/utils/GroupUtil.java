/*
 * Measures a group's content as the farthest right or top edge of its children, from the group's
 * origin and ignoring scale and rotation; an empty group, or children lying wholly at negative
 * positions, give 0.
 */
package com.garririx.game.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Size of a group from the extent of its children.
 */
public class GroupUtil {

    public static float getWidth(Group group) {
        float width = 0;
        for (Actor child : group.getChildren()) {
            width = Math.max(width, child.getX() + child.getWidth());
        }
        return width;
    }

    public static float getHeight(Group group) {
        float height = 0;
        for (Actor child : group.getChildren()) {
            height = Math.max(height, child.getY() + child.getHeight());
        }
        return height;
    }
}
