package com.garririx.platform;

/**
 * The platform's view; it reports changes of the visible area (e.g. a soft keyboard) to its listeners.
 */
public interface View {
    /**
     * The desktop view never calls its listeners.
     */
    void addListener(SizeChangeListener listener);

    void removeListener(SizeChangeListener listener);
}
