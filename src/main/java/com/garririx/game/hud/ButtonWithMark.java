package com.garririx.game.hud;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Button that can show a "new" mark over its top right corner.
 */
public class ButtonWithMark extends Button {
    private final Image mark;

    public ButtonWithMark(ButtonWithMarkStyle style) {
        super(style);
        mark = new Image(style.mark);
        // Sized to its drawable so the placement below can use its width and height.
        mark.setSize(mark.getPrefWidth(), mark.getPrefHeight());
        mark.setTouchable(Touchable.disabled);
        mark.setVisible(false);
        // Not a cell: the table layout leaves it where it is put.
        mark.setPosition(getWidth() - mark.getWidth() * 0.75f, getHeight() - mark.getHeight() * 0.75f);
        addActor(mark);
    }

    public void mark() {
        mark.setVisible(true);
    }

    public void unmark() {
        mark.setVisible(false);
    }

    public static class ButtonWithMarkStyle extends Button.ButtonStyle {
        public Drawable mark;
    }
}
