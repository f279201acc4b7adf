/*
 * Shows the startup screen while game assets load and the client signs in. `show` loads a small
 * set of starting assets it needs at once, starts loading the main assets, and connects to the
 * server. `render` polls loading and draws a smoothed progress label. Once assets finish, it loads
 * the language bundle, builds the skin and logs in with stored credentials if connected. Server
 * replies then drive the sequence: a login or signup reply requests static content, and static
 * content is parsed before the avatar list is requested. The avatar list opens the main menu,
 * error 110 triggers signup, and error 111 opens the login screen.
 */
package com.garririx.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.Teleports;
import com.garririx.domain.Credentials;
import com.garririx.domain.Model;
import com.garririx.game.managers.AccountManager;
import com.garririx.game.screens.preloader.CircularLoader;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.StartingAssets;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.net.Commander;
import com.garririx.net.Connection;
import com.garririx.net.ServerConfig;
import com.garririx.storage.Storage;

import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import packet.Avatars;
import packet.Base;
import packet.Static;
import packet.Transport;

public class LoadingScreen implements Screen, MessageListener, Observer {
    /**
     * The codes registered in `show`; `handleMessage` switches on exactly these.
     */
    private static final List<Integer> LISTEN_CMDS = Arrays.asList(
            Cmd.LoginResp.getCode(),
            Cmd.AvatarList.getCode(),
            Cmd.StaticContent.getCode(),
            Cmd.Error.getCode(),
            Cmd.SignupResp.getCode()
    );

    private final Teleports app;

    private final Storage storage = Storage.getInstance();
    private final Assets assets = Assets.getInstance();
    private final Model model = Model.getInstance();
    private final Commander commander = Commander.getInstance();

    /**
     * A smoothed copy of the asset progress in [0,1]; it eases toward the real value instead of
     * jumping.
     */
    private float progress;

    private StartingAssets loadingAssets;

    private Stage backStage;
    private Stage frontStage;

    /**
     * Set in `show` and cleared after the one-time post-load step in `render`, so that step runs
     * once.
     */
    private boolean waitForConnecting;

    private Label loadingLabel;
    private CircularLoader loader;

    public LoadingScreen(Teleports app) {
        this.app = app;
    }

    @Override
    public void show () {
        backStage = new Stage(new FillViewport(1024f, 576f));
        frontStage = new Stage(new FitViewport(1024f, 576f));

        loadingAssets = new StartingAssets();
        // The window atlas is used later for the connection-error panel.
        loadingAssets.load("ui/window.atlas", TextureAtlas.class);

        // Load fonts
        FreetypeFontLoader.FreeTypeFontLoaderParameter parms;

        // Font for the loading label
        String CENTRY_GOTHIC_BOLD_16 = "GOTHICB16.ttf";
        // The asset name is only a lookup key; `fontFileName` picks the file, so both fonts come
        // from the same TTF at different sizes.
        parms = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        parms.fontFileName = "fonts/GOTHICB.TTF";
        parms.fontParameters.size = 16;
        parms.fontParameters.borderColor = Color.valueOf("274a72");
        parms.fontParameters.borderWidth = 0.8f;
        parms.fontParameters.magFilter = Texture.TextureFilter.Linear;
        parms.fontParameters.minFilter = Texture.TextureFilter.Linear;
        loadingAssets.load(CENTRY_GOTHIC_BOLD_16, BitmapFont.class, parms);

        // Font for the version label
        String CENTRY_GOTHIC_BOLD_14 = "GOTHICB14.ttf";
        parms = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        parms.fontFileName = "fonts/GOTHICB.TTF";
        parms.fontParameters.size = 12;
        parms.fontParameters.borderColor = Color.valueOf("274a72");
        parms.fontParameters.magFilter = Texture.TextureFilter.Linear;
        parms.fontParameters.minFilter = Texture.TextureFilter.Linear;
        loadingAssets.load(CENTRY_GOTHIC_BOLD_14, BitmapFont.class, parms);

        // This is called before any `loadingAssets.get` below, which reads the preloader image and
        // both fonts.
        loadingAssets.load();

        loader = new CircularLoader();
        loader.setRadius(14f);
        loader.setStrokeWidth(4f);
        loader.setColor(new Color(0.9f, 0.92f, 0.95f, 1f));
        loader.setIndeterminate(true);

        progress = 0;
        // Starts loading the main assets; `render` advances and polls them each frame through
        // `update()`.
        assets.load();

        Image image = new Image(loadingAssets.getPreloader());
        backStage.addActor(image);

        Table main = new Table();
        main.setFillParent(true);
        frontStage.addActor(main);
        Table loadingTable = new Table();
        Label.LabelStyle style = new Label.LabelStyle(loadingAssets.get(CENTRY_GOTHIC_BOLD_16), Color.WHITE);
        loadingLabel = new Label("Loading...", style);
        loadingLabel.setAlignment(Align.left);
        loadingTable.add(loadingLabel).width(120f).left().padLeft(45f);
        loadingTable.add(loader).left().row();
        main.add(loadingTable).expand().bottom().left().padBottom(14f).row();

        final Color color = Color.WHITE.cpy();
        color.a = 0.5f;
        final String info = "Version: 8.4.0 | Built: 2025-12-06 17:11";
        Label version = new Label(info, new Label.LabelStyle(loadingAssets.get(CENTRY_GOTHIC_BOLD_14), color));
        main.add(version).expandX().left().padLeft(45f).padBottom(10f);

        // The observer is registered before `connect`, so a failure raised during connecting is
        // still seen by `update`.
        app.connection.addObserver(this);
        app.connection.connect(ServerConfig.host, ServerConfig.port);

        waitForConnecting = true;

        app.model.addListeners(this, LISTEN_CMDS);
    }

    /**
     * `remove()` returns `false` once the loader has no parent, so the error panel is built at
     * most once even if failures repeat.
     */
    private void showMessageConnectionError() {
        if (!loader.remove()) {
            return;
        }

        TextureAtlas windowAtlas = loadingAssets.get("ui/window.atlas");
        BitmapFont arialBold16 = loadingAssets.get("arialbd_16.ttf");

        final String text = "Failed to connect to the server, check your internet connection and restart the game!";
        final Label.LabelStyle labelStyle = new Label.LabelStyle(arialBold16, Color.WHITE);
        final Label label = new Label(text, labelStyle);
        label.setAlignment(Align.center);
        label.setWrap(true);

        Table container = new Table();
        container.setFillParent(true);

        final Color color = Color.WHITE.cpy();
        color.a = 0.6f;

        final Table panel = new Table();
        // The nine-patch background is tinted white at 60% alpha, which makes the panel
        // translucent.
        panel.setBackground(assets.getNinePatchDrawable(windowAtlas, "content_background", 10, 10, 5, 5).tint(color));
        panel.add(label).width(440f);
        container.add(panel).expandY().size(480f, 110f).bottom().padBottom(110f);

        frontStage.addActor(container);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof Connection.NotConnectedEvent) {
            // `postRunnable` moves the stage change onto the rendering thread, whatever thread
            // delivered the event.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    showMessageConnectionError();
                }
            });
        }
    }

    @Override
    public void render (float delta) {
        // Each frame moves 10% of the remaining gap. From 0 toward 0.5, it goes 0.05, then 0.095,
        // and the label shows 5% and then 9% after truncation. The smoothing speed therefore
        // depends on frame rate.
        progress = MathUtils.lerp(progress, assets.getProgress(), 0.1f);
        loader.setProgress(progress);
        loadingLabel.setText("Loading " + (int) (progress * 100f) + "%");

        // `update()` is evaluated first and so runs every frame, which keeps loading moving. The
        // frame that finishes loading skips drawing through the `return`.
        if (assets.update() && assets.isFinished() && waitForConnecting) {
            model.lang = assets.get("i18n/bundle");
            assets.generateSkin();

            // If the connection is not up at this point, no login is sent here; a failed
            // connection shows its message through `update`.
            if (app.connection.isConnected()) {
                // Sign in with the stored credentials
                AccountManager.login(app.context.getCredentials());
            }

            waitForConnecting = false;
            return;
        }

        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        backStage.getViewport().apply();
        backStage.act();
        backStage.draw();

        frontStage.getViewport().apply();
        frontStage.act();
        frontStage.draw();
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        Cmd cmd = Cmd.Enums.byInt(code);
        switch (cmd) {
            case Error:
                Base.ErrorMsg error = Base.ErrorMsg.parseFrom(msg.getData());
                handleError(error);
                break;

            case LoginResp:
                sendLoadStaticMessage();
                break;

            case SignupResp:
                sendLoadStaticMessage();
                break;

            case StaticContent:
                // Static content is parsed into storage before the avatar list is requested, so
                // the following screens can look it up.
                storage.parse(((Model) data).content);

                app.billing.init(app.context.getPurchaseManager());

                Avatars.GetAvatarList.Builder message = Avatars.GetAvatarList.newBuilder();
                app.connection.send(Cmd.GetAvatarList, message.build());
                break;

            case AvatarList:
                // Switching screens hides this one, which disposes it and removes its listeners
                // before the transaction check runs.
                app.setScreen(new MainMenuScreen(app));
                app.checkTransactions();
                break;
        }
    }

    /**
     * Error 110 answers with a signup for the stored credential type; other credential types send
     * nothing. Error 111 goes to the login screen, and other codes are ignored. A successful
     * signup then arrives as `SignupResp`.
     */
    private void handleError(Base.ErrorMsg error) {
        switch (error.getCode()) {
            case 110:
                // Sign up with the stored credentials
                Credentials credentials = app.context.getCredentials();
                switch (credentials.getType()) {
                    case VKONTAKTE:
                        commander.SignupVk(credentials.getUid(), credentials.getKey());
                        break;
                    case VK_ID:
                        commander.SignupVkId(credentials.getUid(), credentials.getKey());
                        break;
                    case GOOGLE:
                        commander.SignupGoogle(credentials);
                        break;
                }
                break;
            case 111:
                app.setScreen(new LoginScreen(app));
                break;
        }
    }

    private void sendLoadStaticMessage() {
        Static.GetStaticContent.Builder msg = Static.GetStaticContent.newBuilder();
        app.connection.send(Cmd.GetStaticContent, msg.build());
    }

    @Override
    public void resize (int width, int height) {
        backStage.getViewport().update(width, height);
        frontStage.getViewport().update(width, height);
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose () {
        // The observer and listeners are removed first so no callback touches disposed stages.
        // Only the starting assets are released; the shared `Assets` loaded in `show` stay alive.
        app.connection.deleteObserver(this);
        app.model.removeListeners(this);
        backStage.dispose();
        frontStage.dispose();
        loadingAssets.dispose();
    }

}
