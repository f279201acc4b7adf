package com.garririx.game.screens.observer;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Capture listener for an observer's battle HUD: swallows all input so no battle button can be used.
 */
public class ObserverBlockingListener implements EventListener {

    @Override
    public boolean handle(Event event) {
        // Non-input events pass on untouched.
        if (!(event instanceof InputEvent)) {
            return false;
        }
        // As a capture listener it stops the event before it reaches any target below.
        event.stop();
        return true;
    }
}
