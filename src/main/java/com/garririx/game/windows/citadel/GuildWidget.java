package com.garririx.game.windows.citadel;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.utils.Assets;
import com.garririx.storage.Storage;

import packet.Static;

/**
 * Upper part of the citadel's guild panel; redrawn for the guild checked in the menu.
 */
public abstract class GuildWidget extends Table {
    protected final Assets assets;
    protected final Model model = Model.getInstance();
    protected final Storage storage = Storage.getInstance();

    public GuildWidget(Assets assets) {
        this.assets = assets;
        // Rows that subclasses add are left-aligned and 6 px apart.
        defaults().space(6).left();
    }

    /**
     * Called again for each guild chosen, so an implementation must rebuild its contents on every
     * call.
     */
    public abstract void setGuild(Static.StaticGuild guild, AvatarData avatarData);
}
