package com.garririx.game.windows.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.garririx.domain.Model;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.GameWindow;

/**
 * A tutorial hint: the text and one button. The tutorial wires the button (hide the hint, show the
 * pointer, close), so it exists from construction on. Not a WarningWindow: those are tutorial
 * targets.
 */
public class TutorialWindow extends GameWindow {
    private final String hintText;
    private final TextButton closeButton;

    public TutorialWindow(Skin skin, String hintText) {
        super("", skin);
        this.hintText = hintText;
        // Built in the constructor, not in openHandler, so getCloseButton() works before the
        // window opens.
        closeButton = new TextButton(Model.getInstance().lang.get("window.confirm.ok"), skin, "yellow-btn");
    }

    @Override
    public void openHandler() {
        Label text = new Label(hintText, new Label.LabelStyle(Assets.getInstance().getFont().arialBold16, Color.WHITE));
        text.setWrap(true);
        // Width 360 sets the line length of the wrapped hint.
        getContentTable().add(text).width(360).pad(20, 20, 10, 20);
        // No listener is attached here. Whatever the caller adds through getCloseButton() decides
        // what a click does.
        getButtonTable().add(closeButton).padBottom(10);
    }

    public Button getCloseButton() {
        return closeButton;
    }
}
