package com.garririx.events;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

/**
 * Delivers typed events to the listeners registered for their type.
 */
public class EventDispatcher<T> {
    private final IntMap<Array<EventListener<T>>> listeners = new IntMap<>();

    /**
     * Lists are created on first use; adding the same listener twice calls it twice per event.
     */
    public void addListener(int type, EventListener<T> listener) {
        Array<EventListener<T>> list = listeners.get(type);
        if (list == null) {
            list = new Array<>();
            listeners.put(type, list);
        }
        list.add(listener);
    }

    /**
     * Removes the listener from every type; an absent listener is ignored.
     */
    public void removeListener(EventListener<T> listener) {
        for (Array<EventListener<T>> list : listeners.values()) {
            // Removes one occurrence per type, by identity.
            list.removeValue(listener, true);
        }
    }

    public void clearListeners(int type) {
        listeners.remove(type);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void dispatch(int type, T data) {
        Array<EventListener<T>> list = listeners.get(type);
        // With no listener for the type, the event is dropped.
        if (list == null) {
            return;
        }
        // A copy, since listeners may add or remove listeners while handling the event.
        for (EventListener<T> listener : new Array<>(list)) {
            listener.onEvent(type, data);
        }
    }
}
