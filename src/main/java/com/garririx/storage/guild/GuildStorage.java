package com.garririx.storage.guild;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class GuildStorage implements DataStorage<Static.StaticGuild> {
    public static final int ENTRY_PRICE_PER_LEVEL = 10;

    private List<Static.StaticGuild> guilds;

    @Override
    public void parse(List<Static.StaticGuild> value) {
        this.guilds = value;
    }

    /**
     * Null when no guild has this id (e.g. 0, no guild).
     */
    public Static.StaticGuild getGuild(long guildId) {
        for (Static.StaticGuild g : guilds) {
            if (g.getId() == guildId) return g;
        }
        return null;
    }

    /**
     * Returns the first guild bound to this task type, or null.
     */
    public Static.StaticGuild getGuildByTaskId(long taskTypeId) {
        for (Static.StaticGuild g : guilds) {
            if (g.getTaskTypeId() == taskTypeId) return g;
        }
        return null;
    }

    /**
     * Returns the parsed list itself, not a copy.
     */
    public List<Static.StaticGuild> getAll() {
        return guilds;
    }

    /**
     * Energy price to join a guild, growing with the avatar level.
     */
    public int calcEntryPrice(Static.StaticGuild guild, int avatarLevel) {
        // For example, level 7 costs 70 and level 0 costs nothing.
        return avatarLevel * ENTRY_PRICE_PER_LEVEL;
    }

    /**
     * Frame index into the "guild_icon" regions: rank 1 is frame 0.
     */
    public static int getGuildRankFrame(Static.StaticGuildRank rank) {
        // For example, rank 3 maps to frame 2. A rank of 0 would give -1.
        return rank.getRank() - 1;
    }
}
