/*
 * Runs unit attack animations one after another: addUnitAnimation queues elements, and start takes
 * the first and adds it as a child so its act is polled. The shared EndAnimationCallback then
 * removes each finished element and starts the next. When the queue is empty, complete clears the
 * started flag and dispatches event 12 with true through the dispatcher.
 */
package com.garririx.game.battle;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Queue;
import com.garririx.events.EventDispatcher;
import com.garririx.game.battle.units.Unit;

public class UnitAnimationQueue extends Group {

    private final EventDispatcher<Boolean> dispatcher = new EventDispatcher<Boolean>();
    private final Queue<UnitAnimationElement> queue = new Queue<UnitAnimationElement>();
    private final EndAnimationCallback callback = new EndAnimationCallback();

    private UnitAnimationElement currentAnimation;

    private boolean started = false;

    public UnitAnimationQueue() {

    }

    public void addUnitAnimation(Unit attacker, Unit target, boolean defence) {
        queue.addLast(new UnitAnimationElement(attacker, target, defence));
    }

    public void start() {
        // While a run is in progress, further calls are ignored; animations added meanwhile are
        // picked up by the callback.
        if (!started) {
            started = true;

            // The queue must not be empty here, since removeFirst throws on an empty queue;
            // hasAnimation lets callers check first.
            currentAnimation = queue.removeFirst();
            addActor(currentAnimation);
            currentAnimation.start(callback);
        }
    }

    public boolean hasAnimation() {
        return queue.size > 0;
    }

    private void complete() {
        started = false;
        getDispatcher().dispatch(12, true);
    }

    public EventDispatcher<Boolean> getDispatcher() {
        return dispatcher;
    }

    /**
     * EndAnimationCallback, helper for transform queue to run
     * Must start autoamtically next anmiation if has one in queue
     */
    private final class EndAnimationCallback implements Runnable {

        @Override
        public void run() {
            currentAnimation.remove();

            if (hasAnimation()) {
                currentAnimation = queue.removeFirst();
                addActor(currentAnimation);
                currentAnimation.start(callback);
            } else {
                complete();
            }
        }

        ;
    }
}
