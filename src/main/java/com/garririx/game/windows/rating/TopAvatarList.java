/*
 * Keeps the given avatars and, when the window opens, lays out one AvatarSlotWithButton per avatar
 * side by side in a 620-wide pane.
 */
package com.garririx.game.windows.rating;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.action.AvatarSlotWithButton;

/**
 * The top avatars of the rating as a horizontal row of cards showing experience instead of units.
 */
public class TopAvatarList extends DefaultWindow {
    private final Array<AvatarData> avatars;

    public TopAvatarList(Array<AvatarData> avatars) {
        super("");
        this.avatars = avatars;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.rating.btn.avatars"));

        Table row = new Table();
        row.defaults().space(10);
        for (AvatarData avatar : avatars) {
            row.add(new AvatarSlotWithButton(avatar, true));
        }

        ScrollPane scroll = new ScrollPane(row);
        // Vertical scrolling is off, so a row wider than 620 scrolls sideways while the pane's
        // height follows the cards.
        scroll.setScrollingDisabled(false, true);
        getContentTable().add(scroll).width(620).pad(10, 20, 10, 20);
    }
}
