/*
 * Unit variant whose attack runs the base Unit attack with the same arguments and then plays the
 * far-attack sound through the inherited soundSystem.
 */
package com.garririx.game.battle.units;

import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Ranged unit (type "farn").
 */
public class UnitFarn extends Unit {

    public UnitFarn(SkeletonRenderer skeletonRenderer, SkeletonData skeletonData) {
        super(skeletonRenderer, skeletonData);
    }

    @Override
    public void attack(int index, Unit target, boolean defence) {
        super.attack(index, target, defence);
        soundSystem.fx.play("sound/fx/7. Far_attack.mp3");
    }
}
