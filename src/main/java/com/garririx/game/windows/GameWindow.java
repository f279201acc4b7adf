package com.garririx.game.windows;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.Component;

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
        // The manager removes the window and fires CLOSED only while it is open, so a second call
        // does nothing.
        WindowManager.getInstance().closed(this);
    }

    /** Adds the close button to the title bar; it closes the window. */
    protected ImageButton addCloseButton() {
        // Needs the window atlas loaded; a missing "close_btn" region gives a button without an
        // image.
        ImageButton button = Component.getImageButton(Assets.getInstance().getWindowAtlas(), "close_btn");
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                closeHandler();
            }
        });
        // Added after the title label, so it sits at the right end of the title bar.
        getTitleTable().add(button).padRight(4);
        return button;
    }

    public void setTitle(String title) {
        // Reuses the existing title label, so its centre alignment is kept.
        getTitleLabel().setText(title);
    }
}
