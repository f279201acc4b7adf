package com.garririx.game.windows;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.garririx.events.EventDispatcher;
import com.garririx.events.EventListener;

/**
 * Opens windows on the UI stage and keeps them in a stack (last opened on top). Fires window
 * events: 1 = opened, 2 = closed. Works without a stage (login and loading screens): the windows
 * are kept and shown on the next stage set.
 */
public class WindowManager {

    /**
     * Event types passed to addListener and dispatched with the window.
     */
    public static final int OPENED = 1;
    public static final int CLOSED = 2;

    // Created inside Model's static initialiser: the constructor must not touch Model.
    private static final WindowManager instance = new WindowManager();

    private final EventDispatcher<GameWindow> dispatcher = new EventDispatcher<GameWindow>();
    private final Array<GameWindow> windows = new Array<GameWindow>();
    private Stage stage;

    public static WindowManager getInstance() {
        return instance;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
        // Windows are re-added in opening order, so the last opened ends on top; addActor takes
        // them off any previous stage.
        for (GameWindow window : windows) {
            show(window);
        }
    }

    public void open(GameWindow window) {
        open(window, false);
    }

    /** Opens the window on top of the open ones; modal windows block the input under them. */
    public void open(GameWindow window, boolean modal) {
        // Identity check: reopening an open window neither rebuilds it nor fires OPENED again.
        if (windows.contains(window, true)) {
            return;
        }
        // Modality is set before openHandler, so the content can already see it.
        window.setModal(modal);
        window.openHandler();
        // Kept in the stack even without a stage; setStage shows it later.
        windows.add(window);
        show(window);
        // OPENED fires even when no stage is set and nothing is visible yet.
        dispatcher.dispatch(OPENED, window);
    }

    private void show(GameWindow window) {
        if (stage == null) {
            return;
        }
        stage.addActor(window);
        // Packed after being added and before centring, since centring needs the final size.
        window.pack();
        center(window);
    }

    private void center(GameWindow window) {
        // Whole-pixel position: stage 800 wide and window 301 wide gives x 250 (249.5 rounded).
        window.setPosition(Math.round((stage.getWidth() - window.getWidth()) / 2),
                Math.round((stage.getHeight() - window.getHeight()) / 2));
    }

    /** Called by GameWindow.closeHandler; does nothing for a window that is not open. */
    void closed(GameWindow window) {
        // removeValue reports false for a window that is not open, which is what makes repeated
        // close calls harmless.
        if (!windows.removeValue(window, true)) {
            return;
        }
        window.remove();
        dispatcher.dispatch(CLOSED, window);
    }

    /** Closes the window opened last. */
    public void closeCurrentWindow() {
        if (windows.size > 0) {
            // Goes through closeHandler so subclass overrides run.
            windows.peek().closeHandler();
        }
    }

    /** Closes every window through its closeHandler, top first. */
    public void closeAll() {
        // Works on a copy, because each closeHandler removes from windows; reversed so the top
        // window closes first.
        Array<GameWindow> open = new Array<GameWindow>(windows);
        open.reverse();
        for (GameWindow window : open) {
            window.closeHandler();
        }
        // Removes any window whose closeHandler did not reach closed(), so the stack always ends
        // empty.
        while (windows.size > 0) {
            closed(windows.peek());
        }
    }

    public boolean hasOpenedWindow() {
        return windows.size > 0;
    }

    public boolean hasOpenedWindowByClass(Class<?> type) {
        for (GameWindow window : windows) {
            if (type.isInstance(window)) {
                return true;
            }
        }
        return false;
    }

    public void addListener(int type, EventListener<GameWindow> listener) {
        dispatcher.addListener(type, listener);
    }

    public void removeListener(EventListener<GameWindow> listener) {
        dispatcher.removeListener(listener);
    }

    public void clearListeners(int type) {
        dispatcher.clearListeners(type);
    }

    public void clearListeners() {
        dispatcher.clearListeners();
    }

    /** Re-centres the open windows on the resized stage. */
    public void resize(int width, int height) {
        // Without a stage there is nothing to centre; setStage centres the kept windows when they
        // are shown.
        if (stage == null) {
            return;
        }
        for (GameWindow window : windows) {
            center(window);
        }
    }
}
