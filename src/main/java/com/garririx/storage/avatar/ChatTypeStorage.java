/*
 * Keeps the chat type list from the static content and looks up the type whose code is general.
 */
package com.garririx.storage.avatar;

import com.garririx.storage.DataStorage;

import java.util.List;

import packet.Static;

public class ChatTypeStorage implements DataStorage<Static.StaticChatType> {
    public static final String GENERAL_CODE = "general";

    private List<Static.StaticChatType> types;

    @Override
    public void parse(List<Static.StaticChatType> value) {
        // Keeps the given list itself; parse must run before getGeneral or getAll.
        this.types = value;
    }

    /**
     * The chat type with code "general", or null if the content has none.
     */
    public Static.StaticChatType getGeneral() {
        // Linear scan that returns the first match when several types share the code.
        for (Static.StaticChatType t : types) {
            if (GENERAL_CODE.equals(t.getCode())) return t;
        }
        return null;
    }

    public List<Static.StaticChatType> getAll() {
        return types;
    }
}
