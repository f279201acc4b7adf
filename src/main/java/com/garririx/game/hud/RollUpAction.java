package com.garririx.game.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.utils.Array;

/**
 * Slides its actor to (x, y) and hides the given buttons one by one, in the order added, as it
 * passes over them.
 */
public class RollUpAction extends MoveToAction {
    /**
     * Buttons are shown and hidden in the order they were added.
     */
    protected final Array<Actor> buttons = new Array<>();

    public void add(Actor... buttons) {
        this.buttons.addAll(buttons);
    }

    /**
     * Also restarts, so the same instance can run again inside a new sequence.
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        restart();
    }

    @Override
    protected void update(float percent) {
        // The move is applied first, then the buttons follow the same percent.
        super.update(percent);
        for (int i = 0; i < buttons.size; i++) {
            buttons.get(i).setVisible(isShown(i, percent));
        }
    }

    protected boolean isShown(int button, float percent) {
        // Button i hides once percent reaches (i+1)/size: with 4 buttons, the first goes at 0.25
        // and the last at 1.
        return percent < (button + 1f) / buttons.size;
    }
}
