package com.garririx.domain.avatar;

/**
 * Live state of a static building in the current zone: its holder, if any.
 */
public class BuildingData {
    public long id; // static building id
    public long fractionId;
    public AvatarData avatar;

    /**
     * A null avatar means no one holds the building right now.
     */
    public boolean hasAvatar() {
        return avatar != null;
    }
}
