/*
 * Artefact record with a count; getType resolves its type id through the shared Storage
 * artefactType table.
 */
package com.garririx.domain.avatar;

import com.garririx.storage.Storage;
import com.garririx.storage.avatar.ArtefactType;

public class ArtefactData {
    public long id;
    public long artefactTypeId;
    public int count;

    public ArtefactType getType() {
        return Storage.getInstance().artefactType.get(artefactTypeId);
    }
}
