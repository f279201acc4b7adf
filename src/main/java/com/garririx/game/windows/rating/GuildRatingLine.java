package com.garririx.game.windows.rating;

import com.badlogic.gdx.graphics.Color;
import com.garririx.game.utils.Assets;
import com.garririx.storage.Storage;

import packet.Rating;
import packet.Static;

/** All-time score of the guild that holds one task type, named from static content. */
public class GuildRatingLine extends RatingLine {

    public GuildRatingLine(Storage storage, Assets assets, Rating.GuildRatingDto rating, int pos) {
        super(assets);
        Static.StaticGuild guild = storage.guild.getGuildByTaskId(rating.getTaskTypeId());
        // A task type with no guild in static content gets an empty name, but its position and
        // score still show.
        String name = guild != null ? guild.getName() : "";
        addLine(assets, pos, name, Color.WHITE, rating.getRating());
    }
}
