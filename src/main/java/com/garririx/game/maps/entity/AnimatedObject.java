/*
 * An actor that draws the key frame of a libGDX Animation at its own state time, with the actor's
 * position, origin, scale, rotation and tint. act adds the frame delta only while playing, and
 * stop rewinds to zero, so a stopped object shows its frame at time zero. setAnimation restarts
 * the time and resizes the actor to the new first frame.
 */
package com.garririx.game.maps.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor drawing a frame animation; it advances only while playing, its size is the first frame's.
 */
public class AnimatedObject extends Actor {

    protected Animation<TextureRegion> animation;
    protected float stateTime;
    protected boolean playing;

    public AnimatedObject(TextureRegion region) {
        // Wraps one region as a one-frame animation with a 1 s frame duration.
        this(new Animation<TextureRegion>(1f, region));
    }

    public AnimatedObject(Animation<TextureRegion> animation) {
        setAnimation(animation);
    }

    /**
     * Swaps the animation from its start; the same animation again keeps running.
     */
    public void setAnimation(Animation<TextureRegion> animation) {
        // The identity check lets a walk loop keep running when the same direction is requested
        // again.
        if (this.animation == animation) {
            return;
        }
        this.animation = animation;
        stateTime = 0;
        TextureRegion frame = animation.getKeyFrame(0);
        // Size follows the first frame only, so later frames of another size are stretched to it.
        setSize(frame.getRegionWidth(), frame.getRegionHeight());
    }

    public void play() {
        playing = true;
    }

    public void stop() {
        playing = false;
        stateTime = 0;
    }

    public boolean isFinished() {
        return animation.isAnimationFinished(stateTime);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (playing) {
            stateTime += delta;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Saves the batch tint and restores it afterwards so this actor's colour does not carry
        // over to the next draw.
        float old = batch.getPackedColor();
        Color color = getColor();
        // Alpha is multiplied by parentAlpha so a fading parent group fades this actor too.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        batch.setPackedColor(old);
    }
}
