package com.garririx.game.windows.workshop;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.utils.Align;

/**
 * A workshop tab: the icon on the left, the text left-aligned after it, all tabs the same width.
 */
public class WorkshopImageButton extends ImageTextButton {

    public WorkshopImageButton(String text, ImageTextButtonStyle style) {
        super(text, style);
        getImageCell().padRight(6);
        getLabelCell().expandX().left();
        getLabel().setAlignment(Align.left);
        left().pad(4, 8, 4, 8);
    }

    @Override
    public float getPrefWidth() {
        // At least 150 wide so the tabs line up. A label needing 180 still widens its tab to 180.
        return Math.max(150, super.getPrefWidth());
    }
}
