/*
 * Unit variant whose attack runs the base Unit attack with the same arguments and then plays the
 * close-attack sound through the inherited soundSystem.
 */
package com.garririx.game.battle.units;

import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Melee unit (type "hamer").
 */
public class UnitHamer extends Unit {

    public UnitHamer(SkeletonRenderer skeletonRenderer, SkeletonData skeletonData) {
        super(skeletonRenderer, skeletonData);
    }

    @Override
    public void attack(int index, Unit target, boolean defence) {
        super.attack(index, target, defence);
        soundSystem.fx.play("sound/fx/8. Close_attack.mp3");
    }
}
