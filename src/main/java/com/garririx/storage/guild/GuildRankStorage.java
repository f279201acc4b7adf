/*
 * Holds guild rank entries from parse and finds them by entry id, by guild and rank number, or by
 * the task score a guild member has reached. getRankByScore relies on getRanksByGuildId returning
 * the guild's ranks in ascending rank order, so the last rank whose requirement is met is the
 * highest one reached.
 */
package com.garririx.storage.guild;

import com.garririx.storage.DataStorage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import packet.Static;

public class GuildRankStorage implements DataStorage<Static.StaticGuildRank> {
    private List<Static.StaticGuildRank> ranks;

    @Override
    public void parse(List<Static.StaticGuildRank> value) {
        this.ranks = value;
    }

    public Static.StaticGuildRank get(long rankId) {
        for (Static.StaticGuildRank r : ranks) {
            if (r.getId() == rankId) return r;
        }
        return null;
    }

    /**
     * rank is the rank number within the guild, not an entry id. Both the guild and the number
     * must match.
     */
    public Static.StaticGuildRank getRank(long guildId, int rank) {
        for (Static.StaticGuildRank r : ranks) {
            if (r.getGuildId() == guildId && r.getRank() == rank) return r;
        }
        return null;
    }

    /**
     * The highest rank of the guild whose required score is reached; null below every rank.
     */
    public Static.StaticGuildRank getRankByScore(long guildId, int score) {
        Static.StaticGuildRank result = null;
        for (Static.StaticGuildRank r : getRanksByGuildId(guildId)) {
            // There is no break, so each later rank that qualifies overwrites result. For example,
            // ranks needing 0, 10 and 25 with score 12 end on the one needing 10.
            if (r.getRequiredNumScoreTask() <= score) result = r;
        }
        return result;
    }

    /**
     * The guild's ranks ordered by rank, entry rank first.
     */
    public List<Static.StaticGuildRank> getRanksByGuildId(long guildId) {
        List<Static.StaticGuildRank> result = new ArrayList<>();
        for (Static.StaticGuildRank r : ranks) {
            if (r.getGuildId() == guildId) result.add(r);
        }
        // Only this guild's ranks remain at this point. An unknown guild gives an empty list,
        // which makes getRankByScore return null.
        result.sort(Comparator.comparingInt(Static.StaticGuildRank::getRank));
        return result;
    }
}
