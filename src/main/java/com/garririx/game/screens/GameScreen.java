/*
 * Provides the shared base for map screens. `show` creates the sprite batch, the map, a map
 * renderer that shares the batch, and three stages: one for map objects, one for the HUD and one
 * for popup windows. Desktop builds use pixel-based viewports, while other platforms use fixed
 * 1024x576 viewports. `fixBounds` keeps the camera over the map, and `dispose` releases what
 * `show` created. Subclasses must supply `render`, `resize`, `pause` and `hide`.
 */
package com.garririx.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.garririx.Teleports;
import com.garririx.domain.Model;
import com.garririx.game.maps.Tpmap;
import com.garririx.game.renders.OrthogonalMapRenderer;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.LocalSettings;
import com.garririx.game.utils.ScaleScreen;
import com.garririx.game.windows.WindowManager;
import com.garririx.net.Commander;
import com.garririx.sound.SoundSystem;
import com.garririx.storage.Storage;

public abstract class GameScreen implements Screen {
    protected final Teleports app;

    /**
     * Process-wide singletons, shared with every other screen that fetches them.
     */
    protected final Assets assets = Assets.getInstance();
    protected final Model model = Model.getInstance();
    protected final Storage storage = Storage.getInstance();
    protected final Commander commander = Commander.getInstance();

    protected final LocalSettings localSettings = LocalSettings.getInstance();
    protected final WindowManager windowManager = WindowManager.getInstance();
    protected final SoundSystem soundSystem = SoundSystem.getInstance();

    protected Batch batch;
    protected OrthogonalTiledMapRenderer renderer;
    protected OrthographicCamera camera;
    protected Viewport viewport;
    protected Tpmap map;
    protected Stage mapStage;
    protected Stage hudStage;
    protected Viewport hudViewport;
    protected Stage uiStage;
    protected Viewport uiViewport;

    public GameScreen(Teleports app) {
        this.app = app;
    }

    @Override
    public void show() {
        batch = new SpriteBatch();
        map = new Tpmap();

        // The renderer draws with the same batch the screen owns; `dispose` releases both.
        renderer = new OrthogonalMapRenderer(map, batch);
        camera = new OrthographicCamera();
        // On desktop, a `ScreenViewport` maps one world unit to one pixel, so a larger window
        // shows more map. Elsewhere, `mapViewport()` reads `camera`, so the camera must be created
        // before this line.
        viewport = ScaleScreen.isDesktop() ? new ScreenViewport(camera) : mapViewport();
        mapStage = new Stage(viewport);
        // Map objects are a stage actor, so they update and draw with `mapStage`.
        mapStage.addActor(map.getObjectsLayer());

        hudViewport = new ScreenViewport();
        hudStage = new Stage(hudViewport);

        uiViewport = ScaleScreen.isDesktop() ? new ScreenViewport() : new FillViewport(1024f, 576f);
        uiStage = new Stage(uiViewport);
        // This redirects the shared window manager so later windows open on this screen's UI
        // stage.
        windowManager.setStage(uiStage);
    }

    /**
     * Subclasses may override this to change the non-desktop map viewport; it is called only from
     * `show`, after `camera` is set.
     */
    protected Viewport mapViewport() {
        return new FillViewport(1024f, 576f, camera);
    }

    @Override
    public void resume() {}

    @Override
    public void dispose () {
        map.dispose();
        renderer.dispose();
        // Input is detached before the stages are disposed, so no event reaches a disposed stage.
        Gdx.input.setInputProcessor(null);
        mapStage.dispose();
        hudStage.dispose();
        uiStage.dispose();
        batch.dispose();
    }

    /**
     * Keeps the camera position within the map bounds
     */
    @SuppressWarnings("SuspiciousNameCombination")
    protected void fixBounds() {
        // Gutters are the letterbox offsets converted from pixels to world units. Example: with
        // screenX 100, screen width 800 and world width 1024, the gutter is 100/800*1024 = 128.
        float gutterWidth = (float)viewport.getScreenX() / viewport.getScreenWidth() * viewport.getWorldWidth();
        float gutterHeight = (float)viewport.getScreenY() / viewport.getScreenHeight() * viewport.getWorldHeight();
        // When the view is narrower than the map, x is clamped so the view edges stay inside the
        // map. With map width 2000, world width 1024 and no gutter, x stays in [512, 1488].
        if (viewport.getWorldWidth() < map.getWidth()) {
            camera.position.x = MathUtils.clamp(camera.position.x, viewport.getWorldWidth() / 2f + gutterWidth, map.getWidth() - viewport.getWorldWidth() / 2f - gutterWidth);
        } else {
            // When the view is as wide as the map or wider, the camera is pinned to the map
            // centre, shifted by the gutter.
            camera.position.x = map.getWidth() / 2f - gutterWidth;
        }

        if (viewport.getWorldHeight() < map.getHeight()) {
            camera.position.y = MathUtils.clamp(camera.position.y, viewport.getWorldHeight() / 2f + gutterHeight, map.getHeight() - viewport.getWorldHeight() / 2f - gutterHeight);
        } else {
            camera.position.y = map.getHeight() / 2f - gutterHeight;
        }
    }

    /**
     * Returns the HUD stage, not the map stage.
     */
    public Stage getStage() {
        return hudStage;
    }

    public Viewport getViewport() {
        return viewport;
    }
}
