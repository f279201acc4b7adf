/*
 * Checks that WindowManager keeps opened windows as a stack and tells its listeners of each open
 * (type 1) and each close (type 2) exactly once, with no stage behind the windows. A headless app
 * and a skin with a default window style are enough to build GameWindow subclasses. A listener
 * records "type:name" strings, and the expected list traces a and b opening, b closing first, then
 * a. After the listener is removed, nothing more is recorded, while openHandler still runs.
 */
package com.garririx.game.windows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.garririx.events.EventListener;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

/** Stacking and window events of WindowManager, without a stage (as on the login and loading screens). */
class WindowManagerTest {

    /**
     * Counts openHandler calls so the test can see how often the manager opened it.
     */
    static class TestWindow extends GameWindow {
        int opened;

        TestWindow(Skin skin) {
            super("", skin);
        }

        @Override
        public void openHandler() {
            opened++;
        }
    }

    @Test
    void windowsStackAndReportOpenAndCloseOnce() {
        new HeadlessApplication(new ApplicationAdapter() {});
        // The headless backend has no GL: a do-nothing GL20 lets the window's font make its texture.
        com.garririx.GameHarness.installNoGl();
        Skin skin = new Skin();
        // Window's skin constructor looks up the WindowStyle named "default", so that style must
        // be in the skin before any TestWindow is built.
        skin.add("default", new Window.WindowStyle(new BitmapFont(), Color.WHITE, null));
        WindowManager wm = WindowManager.getInstance();
        // The manager is a singleton and may still hold windows from earlier tests; closing them
        // before any listener is added keeps those closes out of events.
        wm.closeAll();

        final List<String> events = new ArrayList<String>();
        EventListener<GameWindow> listener = new EventListener<GameWindow>() {
            @Override
            public void onEvent(int type, GameWindow window) {
                events.add(type + ":" + window.getName());
            }
        };
        wm.addListener(1, listener);
        wm.addListener(2, listener);

        TestWindow a = new TestWindow(skin);
        a.setName("a");
        TestWindow b = new TestWindow(skin);
        b.setName("b");
        wm.open(a);
        wm.open(b, true);
        assertEquals(1, a.opened);
        assertTrue(wm.hasOpenedWindowByClass(TestWindow.class));

        // b is on top, so it closes first. A second closeHandler on the already closed b must add
        // no event, which the four-entry list below proves.
        wm.closeCurrentWindow();
        b.closeHandler();
        assertTrue(wm.hasOpenedWindow());
        wm.closeAll();
        assertFalse(wm.hasOpenedWindow());
        assertEquals(List.of("1:a", "1:b", "2:b", "2:a"), events);

        wm.removeListener(listener);
        wm.open(a);
        wm.closeAll();
        assertEquals(4, events.size());
        assertEquals(2, a.opened);
    }
}
