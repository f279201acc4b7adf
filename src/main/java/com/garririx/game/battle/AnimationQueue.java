/*
 * Plays queued animations strictly one at a time. start pops the first animation and starts it.
 * Each act call, driven by the stage, checks whether the current one is complete and then moves on
 * to the next. When the queue runs dry, current becomes null and the listener is notified; a later
 * start then begins a new run.
 */
package com.garririx.game.battle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Queue;

/**
 * Runs animations one after another, polling each for completion; tells the listener once it is empty.
 */
public class AnimationQueue extends Actor {

    public interface Animation {
        void start();

        boolean isComplete();
    }

    public interface ColmpleteListener {
        void complete();
    }

    private final Queue<Animation> queue = new Queue<>();
    private Animation current;
    private ColmpleteListener listener;

    public void setColmpleteListener(ColmpleteListener listener) {
        this.listener = listener;
    }

    public void add(Animation animation) {
        queue.addLast(animation);
    }

    /**
     * Ignored while an animation runs.
     */
    public void start() {
        if (current == null) {
            next();
        }
    }

    /**
     * Also reached when start is called on an empty queue, which notifies the listener at once.
     */
    private void next() {
        if (queue.size == 0) {
            current = null;
            if (listener != null) {
                listener.complete();
            }
            return;
        }
        current = queue.removeFirst();
        current.start();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The next animation is started on the same frame that the previous one completes, but its
        // own completion is first checked on the following frame.
        if (current != null && current.isComplete()) {
            next();
        }
    }
}
