package com.garririx.storage;

import java.util.List;

/**
 * A sub-storage of Storage, filled from one list of the static content.
 */
public interface DataStorage<T> {
    /**
     * Called again for each new content; each call replaces the earlier data.
     */
    void parse(List<T> value);
}
