/*
 * Opens a window holding the localized rules text in a fixed 520 by 300 pane.
 */
package com.garririx.game.windows.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.garririx.game.windows.DefaultWindow;

/**
 * The game rules text, scrollable.
 */
public class RulesWindow extends DefaultWindow {

    public RulesWindow() {
        // The title is filled in from the language bundle in openHandler.
        super("");
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.rules"));

        Label text = new Label(model.lang.get("window.rules.text"),
                new Label.LabelStyle(assets.getFont().arial14, Color.WHITE));
        // Wrapping turns the text into lines of the pane's width, giving the pane a tall label to
        // scroll over.
        text.setWrap(true);

        ScrollPane scroll = new ScrollPane(text);
        scroll.setFadeScrollBars(false);
        // Vertical only, so the text wraps to the pane width.
        scroll.setScrollingDisabled(true, false);
        getContentTable().add(scroll).size(520, 300).pad(10, 20, 10, 20);
    }
}
