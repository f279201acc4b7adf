/*
 * Unit variant whose attack runs the base Unit attack, plays the heavy-attack sound and then
 * shakes the screen.
 */
package com.garririx.game.battle.units;

import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Heavy unit (type "havy"): its blow shakes the screen.
 */
public class UnitHavy extends Unit {

    public UnitHavy(SkeletonRenderer skeletonRenderer, SkeletonData skeletonData) {
        super(skeletonRenderer, skeletonData);
    }

    @Override
    public void attack(int index, Unit target, boolean defence) {
        super.attack(index, target, defence);
        soundSystem.fx.play("sound/fx/9. Heavy_attack.mp3");
        // The shaker is optional; without one, only the sound plays.
        if (screenShaker != null) {
            screenShaker.shake(6f, 0.4f);
        }
    }
}
