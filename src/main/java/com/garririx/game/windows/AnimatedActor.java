/*
 * A scene2d actor that advances its own clock on act and draws the animation frame for that time,
 * using the actor's position, size, scale, rotation and tint.
 */
package com.garririx.game.windows;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays an animation in the UI; the play mode is the caller's. Sized to its first frame.
 */
public class AnimatedActor extends Actor {

    private final Animation<TextureRegion> animation;
    private float stateTime;

    public AnimatedActor(Animation<TextureRegion> animation) {
        this.animation = animation;
        // The frame at time 0 sets the size, so the animation needs at least one frame.
        TextureRegion first = animation.getKeyFrame(0);
        setSize(first.getRegionWidth(), first.getRegionHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        stateTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Multiplies the actor's alpha by the parent's, so fading groups fade this actor too.
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
