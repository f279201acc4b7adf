/*
 * Builds its own ArtefactType copy of each static artefact type and finds one by id with a linear
 * scan.
 */
package com.garririx.storage.avatar;

import com.badlogic.gdx.utils.Array;
import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

/**
 * Copies each static artefact type into an ArtefactType.
 */
public class ArtefactTypeStorage implements DataStorage<Static.StaticArtefactType> {
    private final Array<ArtefactType> types = new Array<>();

    @Override
    public void parse(List<Static.StaticArtefactType> value) {
        // Clearing first makes a second parse replace the types rather than append to them.
        types.clear();
        for (Static.StaticArtefactType s : value) {
            ArtefactType t = new ArtefactType();
            t.id = s.getId();
            t.name = s.getName();
            t.description = s.getDescription();
            t.code = s.getCode();
            t.minLevel = s.getMinLevel();
            t.price = s.getPrice();
            t.value = s.getValue();
            types.add(t);
        }
    }

    /**
     * Returns the first type with this id, or null when none matches.
     */
    public ArtefactType get(long id) {
        for (ArtefactType t : types) {
            if (t.id == id) return t;
        }
        return null;
    }

    /**
     * Returns the live array, so a caller's change alters the stored types.
     */
    public Array<ArtefactType> getAll() {
        return types;
    }
}
