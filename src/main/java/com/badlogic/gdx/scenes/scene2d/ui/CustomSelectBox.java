package com.badlogic.gdx.scenes.scene2d.ui;

/**
 * The message-type select box of SendMessageWidget. SelectBox already opens its list upwards when
 * there is no room below (the input bar sits at the window bottom), so it adds nothing yet.
 */
public class CustomSelectBox<T> extends SelectBox<T> {

    /**
     * Takes the style as given; all behaviour comes from SelectBox.
     */
    public CustomSelectBox(SelectBoxStyle style) {
        super(style);
    }
}
