/*
 * Base scene2d group for actors drawn from a Spine skeleton: subclasses pass their animation state
 * and skeleton to drawSekeleton, which places the skeleton at the actor's position, applies the
 * pose and renders it.
 */
package com.garririx.game.battle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

public abstract class SkeletonDisplayObject extends Group {

    protected SkeletonRenderer skeletonRenderer;

    public SkeletonDisplayObject(SkeletonRenderer skeletonRenderer) {
        this.skeletonRenderer = skeletonRenderer;
    }

    protected void drawSekeleton(Batch batch, AnimationState state, Skeleton skeleton) {
        // The actor position is copied onto the skeleton on every call, so moving the actor also
        // moves the drawn skeleton.
        skeleton.setPosition(getX(), getY());
        if (state.apply(skeleton)) {//apply new skeleton state, it's true where was updated
            skeleton.updateWorldTransform(); // recalculate world state
        }
        skeletonRenderer.draw(batch, skeleton);
    }

}
