/*
 * An animated object built from the tutorial_point frames of the entity atlas. It loops at 0.05
 * seconds a frame and ignores touches, so taps reach what lies beneath it.
 */
package com.garririx.game.maps;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garririx.game.maps.entity.AnimatedObject;
import com.garririx.game.utils.Assets;

/**
 * Looping pointer over the current tutorial target.
 */
public class TutorialPoint extends AnimatedObject {

    public TutorialPoint() {
        super(createAnimation());
        setTouchable(Touchable.disabled);
    }

    /**
     * Static because it runs before the superclass constructor, which receives the animation.
     */
    private static Animation<TextureRegion> createAnimation() {
        TextureAtlas atlas = Assets.getInstance().get("entity/entity_elements.atlas");
        Animation<TextureRegion> animation = new Animation<>(0.05f, Assets.getInstance().extractRegions(atlas, "tutorial_point"));
        animation.setPlayMode(Animation.PlayMode.LOOP);
        return animation;
    }
}
