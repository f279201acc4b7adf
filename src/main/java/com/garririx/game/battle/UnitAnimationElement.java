/*
 * One queued attack: start plays the attacker's attack on the target, and act, polled each frame,
 * runs the callback once both units report finished animations.
 */
package com.garririx.game.battle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garririx.game.battle.units.Unit;

public class UnitAnimationElement extends Actor {

    private Unit attacker;
    private Unit target;
    private boolean defence;
    private Runnable callback;

    public UnitAnimationElement(Unit attacker, Unit target, boolean defence) {
        this.attacker = attacker;
        this.target = target;
        this.defence = defence;
    }

    public void start(Runnable callback) {
        this.callback = callback;

        // The attack variant comes from the index gap: attacker index 1 against target index 2
        // plays attack_4, and against index 0 plays attack_2.
        int attackKey = 3 + (target.index - attacker.index);
        attacker.attack(attackKey, target, defence);
    }

    @Override
    public void act(float delta) {
        if (attacker.isAnimationFinished && target.isAnimationFinished) {
            callback.run();
        }
    }
}
