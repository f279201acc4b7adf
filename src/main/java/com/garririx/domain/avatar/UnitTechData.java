/*
 * Unit tech record whose type id getType resolves through Storage's techType table.
 */
package com.garririx.domain.avatar;

import com.garririx.storage.Storage;

import packet.Static;

public class UnitTechData {
    public long id;
    public long unitTechTypeId;

    public Static.StaticUnitTech getType() {
        return Storage.getInstance().techType.get(unitTechTypeId);
    }
}
