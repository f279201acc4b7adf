package com.garririx.domain.avatar;

import com.badlogic.gdx.utils.I18NBundle;
import com.garririx.storage.Storage;
import com.garririx.storage.planet.PlanetData;

import packet.Static;

/**
 * One goal of a quest. Goal codes: treasure_map, kill_avatar, defence, invide.
 */
public class AvatarQuestGoal {
    public static final String MARK_COLOR = "#EFD774";

    public long id;
    public int count;
    public long goalTypeId;
    public long planetId;
    public String name;
    public long point; // target avatar id
    public long questId;

    public Static.StaticQuestGoalType getQuestGoalType() {
        return Storage.getInstance().questGoalTypes.get(goalTypeId);
    }

    public boolean notCompleted() {
        // Done once count reaches the type's amount, e.g. 3 of 3.
        return count < getQuestGoalType().getAmount();
    }

    /**
     * Bundle key "quest.goal.<code>" with {0} amount, {1} planet name, {2} target name, the last
     * two coloured.
     */
    public String description(I18NBundle lang) {
        Static.StaticQuestGoalType type = getQuestGoalType();
        // An unknown planet shows as an empty coloured mark rather than a missing argument.
        PlanetData planet = Storage.getInstance().planet.get(planetId);
        return lang.format("quest.goal." + type.getCode(), type.getAmount(),
                mark(planet != null ? planet.name : ""), mark(name));
    }

    /**
     * A hint that battles with the arena illusion count too, for kill_avatar goals; null otherwise.
     */
    public String pveInfo(I18NBundle lang) {
        return "kill_avatar".equals(getQuestGoalType().getCode()) ? lang.get("quest.goal.pve") : null;
    }

    /**
     * Uses libGDX colour markup: "[#EFD774]x[]" colours x, and "[]" restores the previous colour.
     * It only shows as colour where the font has markup enabled.
     */
    private static String mark(String text) {
        return "[" + MARK_COLOR + "]" + text + "[]";
    }
}
