/*
 * Wraps each static task type in a TaskTypeData on parse and finds a wrapper by id or by code.
 * Each lookup is a linear scan that returns the first match, or null.
 */
package com.garririx.storage.guild;

import com.garririx.storage.DataStorage;

import java.util.ArrayList;
import java.util.List;

import packet.Static;

public class TaskTypeStorage implements DataStorage<Static.StaticTaskType> {
    private final List<TaskTypeData> types = new ArrayList<>();

    @Override
    public void parse(List<Static.StaticTaskType> value) {
        // The list is final and reused, so clearing it first makes a repeated parse replace the
        // entries instead of appending to them.
        types.clear();
        for (Static.StaticTaskType t : value) {
            types.add(new TaskTypeData(t));
        }
    }

    public TaskTypeData get(long taskTypeId) {
        for (TaskTypeData t : types) {
            if (t.data.getId() == taskTypeId) return t;
        }
        return null;
    }

    public TaskTypeData getByCode(String code) {
        for (TaskTypeData t : types) {
            if (t.data.getCode().equals(code)) return t;
        }
        return null;
    }

    public List<TaskTypeData> getAll() {
        // Returns the live list, so callers see later parses and any change they make alters the
        // stored list.
        return types;
    }
}
