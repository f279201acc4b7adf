/*
 * Wraps one static task type and tells from its code whether it is a devastation, defence or
 * invade task.
 */
package com.garririx.storage.guild;

import packet.Static;

/**
 * One static task type; codes: mine, defense, invade, devastation, hunting.
 */
public class TaskTypeData {
    public Static.StaticTaskType data;

    public TaskTypeData(Static.StaticTaskType data) {
        this.data = data;
    }

    public boolean isDevastation() {
        // The literal comes first, so a null code yields false rather than throwing. The match is
        // exact and case-sensitive.
        return "devastation".equals(data.getCode());
    }

    public boolean isDefence() {
        return "defense".equals(data.getCode());
    }

    public boolean isInvade() {
        return "invade".equals(data.getCode());
    }
}
