/*
 * Shows the sign-in screen: the preloader image behind a panel with a localized message and two
 * buttons that start VK ID or Google sign-in through the app's login manager. show() builds both
 * stages, loads the atlases and registers an observer on the login manager. When that observer is
 * notified and the credentials are valid, it queues a switch to LoadingScreen. hide() disposes
 * everything, so the screen needs a fresh show() to be used again.
 */
package com.garririx.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.garririx.Teleports;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.StartingAssets;
import com.garririx.platform.LoginManager;

import java.util.Observable;
import java.util.Observer;

public class LoginScreen extends ScreenAdapter {

    private Teleports app;
    private Stage backStage;
    private Stage frontStage;
    private StartingAssets assets;

    public LoginScreen(final Teleports app) {
        this.app = app;
    }

    @Override
    public void show() {
        // FillViewport covers the whole window and crops the 1024x576 world, so the preloader has
        // no bars; the front stage uses FitViewport so the panel always stays fully visible,
        // letterboxed if needed.
        backStage = new Stage(new FillViewport(1024, 576));

        frontStage = new Stage(new FitViewport(1024, 576));

        assets = new StartingAssets();
        assets.load("ui/window.atlas", TextureAtlas.class);
        assets.load("login/login.atlas", TextureAtlas.class);
        // This no-argument load() has to run before the get() calls below, which read the atlases
        // requested above.
        assets.load();

        backStage.addActor(new Image(assets.getPreloader()));

        TextureAtlas windowAtlas = assets.get("ui/window.atlas");
        BitmapFont arialBold16 = assets.get("arialbd_16.ttf");
        TextureAtlas atlas = assets.get("login/login.atlas");
        // This local shadows the assets field: from here on, `assets` is the shared Assets
        // singleton used for nine-patches, which is why the bundle below is read through
        // this.assets.
        Assets assets = Assets.getInstance();

        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
        btnStyle.up = assets.getNinePatchDrawable(atlas, "vk_btn_up", 46, 10, 0, 0);
        btnStyle.down = assets.getNinePatchDrawable(atlas, "vk_btn_down", 46, 10, 0, 0);
        btnStyle.font = arialBold16;

        TextButton vkButton = new TextButton("VKontakte", btnStyle);
        vkButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // This only starts sign-in; leaving the screen is handled by the observer
                // registered at the end of show().
                app.context.getLoginManager().signIn(LoginManager.ServiceType.VK_ID);
            }
        });

        btnStyle = new TextButton.TextButtonStyle();
        btnStyle.up = assets.getNinePatchDrawable(atlas, "google_btn_up", 46, 10, 0, 0);
        btnStyle.down = assets.getNinePatchDrawable(atlas, "google_btn_down", 46, 10, 0, 0);
        btnStyle.font = arialBold16;
        btnStyle.fontColor = Color.DARK_GRAY;

        TextButton gButton = new TextButton("Google", btnStyle);
        gButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                app.context.getLoginManager().signIn(LoginManager.ServiceType.GOOGLE);
            }
        });

        I18NBundle lang = this.assets.get("i18n/bundle", I18NBundle.class);
        String text = lang.get("login.accounts");

        Label.LabelStyle labelStyle = new Label.LabelStyle(arialBold16, Color.WHITE);

        Label label = new Label(text, labelStyle);
        label.setWrap(true);

        Table container = new Table();
        container.setFillParent(true);

        // The constant is copied so that setting alpha does not change the shared Color.WHITE; an
        // alpha of 0.7 makes the panel background partly transparent.
        Color color = Color.WHITE.cpy();
        color.a = 0.7f;

        Table panel = new Table();
        panel.setBackground(assets.getNinePatchDrawable(windowAtlas, "content_background", 10, 10, 5, 5).tint(color));

        Table menu = new Table();
        menu.defaults().space(8);

        menu.add(vkButton).growX().row();
        menu.add(gButton).growX();

        panel.add(label).width(320);
        panel.add(menu).width(160);

        container.add(panel).expandY().bottom().padBottom(110);
        frontStage.addActor(container);

        app.context.getLoginManager().addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                // A notification without valid credentials leaves the user on this screen.
                if (app.context.getCredentials().isValid()) {
                    // setScreen is deferred with postRunnable so it runs on the render thread,
                    // whichever thread notified the observer; setScreen then calls hide(), which
                    // disposes this screen.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            app.setScreen(new LoadingScreen(app));
                        }
                    });
                }
            }
        });

        Gdx.input.setInputProcessor(frontStage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Each stage has its own viewport, so it is applied just before that stage draws;
        // otherwise the front stage would draw with the background's glViewport.
        backStage.getViewport().apply();
        backStage.act(delta);
        backStage.draw();

        frontStage.getViewport().apply();
        frontStage.act(delta);
        frontStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        backStage.getViewport().update(width, height);
        frontStage.getViewport().update(width, height);
    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        // This removes every observer on the login manager, not only the one added in show(),
        // before the stages and loaded assets are released.
        app.context.getLoginManager().deleteObservers();
        Gdx.input.setInputProcessor(null);
        backStage.dispose();
        frontStage.dispose();
        assets.dispose();
    }
}
