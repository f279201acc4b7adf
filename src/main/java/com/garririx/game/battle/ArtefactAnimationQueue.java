/*
 * Sequences artefact effects. add hides each effect. start shows and plays the first effect along
 * with its sound. act removes a finished effect from its parent and starts the next one. The
 * started flag ignores repeated start calls during a run; it is reset when the queue empties, and
 * listeners of the dispatcher are then told.
 */
package com.garririx.game.battle;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Queue;
import com.garririx.events.EventDispatcher;
import com.garririx.sound.SoundSystem;

/**
 * Plays the round's artefact effects one after another (each hidden until its turn, removed when done),
 * then dispatches event 11.
 */
public class ArtefactAnimationQueue extends Group {

    private final EventDispatcher<Boolean> dispatcher = new EventDispatcher<>();
    private final Queue<ArtefactAnimation> queue = new Queue<>();
    private final SoundSystem soundSystem = SoundSystem.getInstance();
    private ArtefactAnimation current;
    private boolean started;

    public void addArtefactAnimation(ArtefactAnimation effect) {
        effect.setVisible(false);
        queue.addLast(effect);
    }

    /**
     * The playing effect has already been taken off the queue, so this is false while the last
     * effect plays.
     */
    public boolean hasAnumation() {
        return queue.size > 0;
    }

    public void start() {
        if (!started) {
            started = true;
            next();
        }
    }

    private void next() {
        if (queue.size == 0) {
            current = null;
            started = false;
            // Listeners registered through getDispatcher for type 11 receive true here.
            dispatcher.dispatch(11, true);
            return;
        }
        current = queue.removeFirst();
        current.setVisible(true);
        current.play();
        // The sound name comes from the effect itself, given its artefact's code.
        soundSystem.fx.play(current.getSoundName(current.artefact.code));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (current != null && current.isFinished()) {
            current.remove();
            next();
        }
    }

    public EventDispatcher<Boolean> getDispatcher() {
        return dispatcher;
    }
}
