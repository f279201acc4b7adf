/*
 * Replaces its content on each setGuild call with the guild name, the entry price from storage for
 * the avatar's level, and the score line. The required score is taken from the first rank storage
 * returns for the guild. The avatar's own score is 0 when it has no task of the guild's type.
 */
package com.garririx.game.windows.citadel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.Colors;

import packet.Guild;
import packet.Static;

/**
 * A guild seen from outside: its name, the energy it costs to join at the avatar's level and the
 * task score its entry rank asks for.
 */
public class GuildInfoWidget extends GuildWidget {

    public GuildInfoWidget(Assets assets) {
        super(assets);
    }

    @Override
    public void setGuild(Static.StaticGuild guild, AvatarData avatarData) {
        clearChildren();
        add(new Label(guild.getName(), new Label.LabelStyle(assets.getFont().arialBold16, Color.valueOf("#EFD774")))).row();

        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, Color.WHITE);
        // The style is copied so that tinting the price with the energy color leaves the shared
        // white style unchanged.
        Label price = new Label(model.lang.format("window.citadel.guild.price", storage.guild.calcEntryPrice(guild, avatarData.level)), new Label.LabelStyle(style));
        price.getStyle().fontColor = Colors.ENERGY_COLOR;
        add(price).row();

        Static.StaticGuildRank entryRank = storage.guildRanks.getRanksByGuildId(guild.getId()).get(0);
        Guild.AvatarTaskDto task = avatarData.getTask(guild.getTaskTypeId());
        int score = task == null ? 0 : task.getScore();
        add(new Label(model.lang.format("window.citadel.guild.required", entryRank.getRequiredNumScoreTask(), score), style)).row();
    }
}
