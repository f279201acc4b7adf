package com.garririx.game.windows;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Base of every window opened through WindowManager.
 */
public abstract class GameWindow extends Dialog {

    public GameWindow(String title, Skin skin) {
        super(title, skin);
    }

    /** Builds the window's content; WindowManager calls it on every open. */
    public void openHandler() {
    }

    /** Removes the window from the stage and WindowManager (event 2); safe to call twice. */
    public void closeHandler() {
        WindowManager.getInstance().closed(this);
    }

    public void setTitle(String title) {
        getTitleLabel().setText(title);
    }
}
