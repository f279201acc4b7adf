/*
 * Callback invoked with an event's type and its data.
 */
package com.garririx.events;

public interface EventListener<T> {
    void onEvent(int type, T data);
}
