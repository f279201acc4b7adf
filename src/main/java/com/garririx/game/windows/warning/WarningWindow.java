/*
 * Builds a fixed-position dialog with a centred title coloured by type, a close button, a wrapped
 * centred message and one action button. The action button looks up actionListener at click time.
 * So setActionlistener may be called after construction, as long as it happens before the click.
 * create is the variant that takes language keys instead of ready text.
 */
package com.garririx.game.windows.warning;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.garririx.domain.Model;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.GameWindow;

/**
 * A message with one button. Without an action listener the button closes the window; with one,
 * the listener runs instead and closes the window itself. The close button in the title bar, as in
 * DefaultWindow, closes it without the action.
 */
public class WarningWindow extends GameWindow {

    /**
     * ERROR and WARNING each give the title its own colour; INFO keeps it white.
     */
    public enum Type {ERROR, WARNING, INFO}

    private final TextButton actionButton;
    private ClickListener actionListener;

    public WarningWindow(Type type, String title, String message, String buttonText) {
        super(title, Assets.getInstance().getDefaultSkin());
        setMovable(false);
        getTitleLabel().setAlignment(Align.center);
        getTitleLabel().setColor(type == Type.ERROR ? Color.valueOf("#FF6A5A")
                : type == Type.WARNING ? Color.valueOf("#FFC94A") : Color.WHITE);
        addCloseButton();

        Label text = new Label(message, new Label.LabelStyle(Assets.getInstance().getFont().arial14, Color.WHITE));
        text.setWrap(true);
        text.setAlignment(Align.center);
        getContentTable().add(text).width(360).pad(10, 20, 10, 20);

        actionButton = new TextButton(buttonText, getSkin(), "yellow-btn");
        actionButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The action listener receives the original event and coordinates.
                if (actionListener != null) {
                    actionListener.clicked(event, x, y);
                } else {
                    closeHandler();
                }
            }
        });
        // minWidth keeps a short button text from producing a narrow button.
        getButtonTable().add(actionButton).minWidth(120).padBottom(10);
    }

    /** Texts from language keys of Model.lang. */
    public static WarningWindow create(Type type, String titleKey, String messageKey, String buttonKey) {
        I18NBundle lang = Model.getInstance().lang;
        // Each key is looked up in the bundle once, then passed as plain text to the constructor.
        return new WarningWindow(type, lang.get(titleKey), lang.get(messageKey), lang.get(buttonKey));
    }

    /**
     * Replaces any earlier listener; passing null restores the default of closing on click.
     */
    public void setActionlistener(ClickListener listener) {
        actionListener = listener;
    }

    public Actor getActionButton() {
        return actionButton;
    }
}
