/*
 * Time warp for an avatar: its activation instant and a type id that getType resolves through
 * Storage's timeWarp table.
 */
package com.garririx.domain.avatar;

import com.garririx.storage.Storage;

import packet.Static;

public class TimeWarpData {
    public long id;
    public long activationTime; // ms
    public long avatarId;
    public long typeId;

    public Static.StaticTimeWarpType getType() {
        return Storage.getInstance().timeWarp.get(typeId);
    }
}
