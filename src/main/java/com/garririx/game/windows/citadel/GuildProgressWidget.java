/*
 * Replaces its content on each setGuild call. It looks up the rank matching the avatar's task
 * score, shows its icon frame and number, then the score against the next rank's requirement.
 * Without a matching rank, the icon is left out and the rank number is 0.
 */
package com.garririx.game.windows.citadel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.utils.Assets;
import com.garririx.storage.guild.GuildStorage;

import packet.Guild;
import packet.Static;

/**
 * The avatar's own guild: rank icon and number, and the task score against the next rank.
 */
public class GuildProgressWidget extends GuildWidget {
    /**
     * Holds the id of the guild last drawn by setGuild.
     */
    long guildId;

    public GuildProgressWidget(Assets assets) {
        super(assets);
    }

    @Override
    public void setGuild(Static.StaticGuild guild, AvatarData avatarData) {
        guildId = guild.getId();
        clearChildren();

        Guild.AvatarTaskDto task = avatarData.getTask(guild.getTaskTypeId());
        int score = task == null ? 0 : task.getScore();
        Static.StaticGuildRank rank = storage.guildRanks.getRankByScore(guildId, score);
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, Color.WHITE);

        Table head = new Table();
        if (rank != null) {
            TextureAtlas atlas = assets.get("entity/entity_elements.atlas");
            head.add(new Image(assets.extractRegions(atlas, "guild_icon").get(GuildStorage.getGuildRankFrame(rank)))).padRight(6);
        }
        head.add(new Label(guild.getName(), new Label.LabelStyle(assets.getFont().arialBold16, Color.valueOf("#EFD774"))));
        add(head).row();

        // When no rank is found, the next rank looked up is rank 1.
        int rankNum = rank == null ? 0 : rank.getRank();
        add(new Label(model.lang.format("window.citadel.guild.rank", rankNum), style)).row();

        // For score 40 at rank 2, rank 3 is looked up. If it exists, the line shows 40 against its
        // requirement; otherwise it shows only the score, as at the top rank.
        Static.StaticGuildRank next = storage.guildRanks.getRank(guildId, rankNum + 1);
        String progress = next != null
                ? model.lang.format("window.citadel.guild.score_next", score, next.getRequiredNumScoreTask())
                : model.lang.format("window.citadel.guild.score", score);
        add(new Label(progress, style)).row();
    }
}
