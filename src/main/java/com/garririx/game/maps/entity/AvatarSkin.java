/*
 * Builds four looping walk animations and a one-frame standing animation from the ordered regions
 * extracted for a name. Block i of eight regions, starting at index 8 × i, gives down, left, right
 * and up in that order, so walking right uses regions 16 to 23. A walk call sets its animation and
 * plays it; idle shows the standing frame and stops, resetting the time.
 */
package com.garririx.game.maps.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.garririx.game.utils.Assets;

/**
 * Walk skin cut from the regions name0001..name0032: 8 frames each walking down, left, right, up;
 * standing is the first frame.
 */
public class AvatarSkin extends Skin {

    private static final int FRAMES = 8;
    /**
     * Eight frames at 0.06 s make one walk cycle last 0.48 s.
     */
    private static final float FRAME_TIME = 0.06f;

    private final Animation<TextureRegion> down;
    private final Animation<TextureRegion> left;
    private final Animation<TextureRegion> right;
    private final Animation<TextureRegion> up;
    private final Animation<TextureRegion> stand;

    public AvatarSkin(TextureAtlas atlas, String name) {
        this(Assets.getInstance().extractRegions(atlas, name));
    }

    private AvatarSkin(Array<TextureRegion> regions) {
        // The first region is shown until a walk or idle call sets an animation.
        super(regions.first());
        down = createAnimation(regions, 0, FRAMES, FRAME_TIME, Animation.PlayMode.LOOP);
        left = createAnimation(regions, FRAMES, FRAMES, FRAME_TIME, Animation.PlayMode.LOOP);
        right = createAnimation(regions, FRAMES * 2, FRAMES, FRAME_TIME, Animation.PlayMode.LOOP);
        up = createAnimation(regions, FRAMES * 3, FRAMES, FRAME_TIME, Animation.PlayMode.LOOP);
        // The standing pose is region 0, the first down-walking frame, in a single-frame animation
        // that does not loop.
        stand = createAnimation(regions, 0, 1, Animation.PlayMode.NORMAL);
    }

    private void walk(Animation<TextureRegion> animation) {
        setAnimation(animation);
        play();
    }

    @Override
    public void walkUp() {
        walk(up);
    }

    @Override
    public void walkDown() {
        walk(down);
    }

    @Override
    public void walkLeft() {
        walk(left);
    }

    @Override
    public void walkRight() {
        walk(right);
    }

    @Override
    public void idle() {
        setAnimation(stand);
        stop();
    }
}
