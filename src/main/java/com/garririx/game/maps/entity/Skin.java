/*
 * Abstract animated avatar skin: subclasses supply the four walk directions and idle, and build
 * their animations with createAnimation. It copies num consecutive regions starting at index start
 * into a new Animation with the given frame duration, defaulting to 0.03 s per frame, and sets the
 * play mode. Regions from start to start + num - 1 must exist in the array.
 */
package com.garririx.game.maps.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public abstract class Skin extends AnimatedObject {

    public Skin(TextureRegion region) {
        super(region);
    }

    public Skin(Animation<TextureRegion> animation) {
        super(animation);
    }

    protected Animation<TextureRegion> createAnimation(Array<? extends TextureRegion> regions, int start, int num, Animation.PlayMode mode) {
        return createAnimation(regions, start, num, 0.03f, mode);
    }

    protected Animation<TextureRegion> createAnimation(Array<? extends TextureRegion> regions, int start, int num, float frameDuration, Animation.PlayMode mode) {
        TextureRegion[] animationRegions = new TextureRegion[num];

        // i fills the new array from 0 while j reads the source from start, e.g. start 8 and num 4
        // copy regions 8 to 11.
        for (int i = 0, j = start; i < num; i++, j++) {
            animationRegions[i] = regions.get(j);
        }

        Animation<TextureRegion> animation = new Animation<>(frameDuration, animationRegions);
        animation.setPlayMode(mode);

        return animation;
    }

    public abstract void walkUp();

    public abstract void walkDown();

    public abstract void walkLeft();

    public abstract void walkRight();

    public abstract void idle();
}
