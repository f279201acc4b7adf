/*
 * Quest state: its type, time window, completion and reward flags, and its goals. Time left is
 * endTime minus a given server time, so isActive, which reads Model's server time, holds only
 * before endTime; the type resolves through Storage questTypes.
 */
package com.garririx.domain.avatar;

import com.badlogic.gdx.utils.Array;
import com.garririx.domain.Model;
import com.garririx.storage.Storage;

import packet.Static;

public class AvatarQuest {
    public long id;
    public long questTypeId;
    public long startTime;
    public long endTime;
    public boolean completed;
    public boolean reward;
    public long avatarId;
    public boolean goalUpdated;
    public final Array<AvatarQuestGoal> goals = new Array<>();

    /**
     * Milliseconds left until endTime, 0 once expired.
     */
    public long getLeftTime(long serverTime) {
        // With endTime 5000 and serverTime 4200 this gives 800; at 6000 it gives 0, never a
        // negative value.
        return Math.max(0, endTime - serverTime);
    }

    public boolean isActive() {
        return getLeftTime(Model.getInstance().getServerTime()) > 0;
    }

    public Static.StaticQuestType getQuestType() {
        return Storage.getInstance().questTypes.get(questTypeId);
    }
}
