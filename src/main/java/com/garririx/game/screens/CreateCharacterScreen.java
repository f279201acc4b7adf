/*
 * Runs the screen where the player picks one of two factions and enters an avatar name, then waits
 * for the server's answer. `show` builds three stages that `render` draws in a fixed order: a
 * cropped background, the faction buttons and name input, and a UI stage for popup windows. The
 * first click on a faction fades in the name input, and every click swaps which button sits in
 * front. The front button's faction id goes to the input. An `AvatarDto` message returns to the
 * main menu, and error 121 opens a warning window; `hide` disposes everything, so each visit needs
 * a new instance.
 */
package com.garririx.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.Teleports;
import com.garririx.domain.Model;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.menu.AvatarInputName;
import com.garririx.game.windows.menu.FractionButton;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.storage.Storage;

import packet.Base;
import packet.Static;
import packet.Transport;

public class CreateCharacterScreen implements Screen, MessageListener {

	private Model model = Model.getInstance();
    private Storage storage = Storage.getInstance();

	private WindowManager windowManager = WindowManager.getInstance();

	private TextureAtlas atlas;
    private Teleports app;
    private Stage backStage;
	private Stage stage;
    private Viewport viewport;

	private Image background;
	private FractionButton backButton;
	private FractionButton frontButton;
    /**
     * Indexes come from the order of `createAndAddFractionBtn` calls in `show`: 0 is the "osion"
     * button and 1 is the "weyland" button. The click listener swaps buttons by these indexes.
     */
    private Array<FractionButton> fractionButtons = new Array<FractionButton>(2);
	private AvatarInputName avatarInputName;

    private FillViewport uiViewport;
	private Stage uiStage;


    public CreateCharacterScreen(Teleports app) {
    	this.app = app;
    }

	@Override
	public void show() {
		atlas = new TextureAtlas(Gdx.files.internal("menu/main_menu.atlas"));
		// A `FillViewport` fills the window and may crop, so the background never shows bars. The
		// button stage uses a `FitViewport`, which keeps every button fully visible instead.
		backStage = new Stage(new FillViewport(1024f, 576f));
        background = new Image(atlas.findRegion("back"));
        backStage.addActor(background);

        viewport = new FitViewport(1024f, 576f);
        stage = new Stage(viewport);

        uiViewport = new FillViewport(1024f, 576f);
        uiStage = new Stage(uiViewport);
        // The window manager is a shared singleton, so pointing it at this screen's UI stage makes
        // the warning opened in `handleMessage` appear here.
        windowManager.setStage(uiStage);

        avatarInputName = new AvatarInputName(atlas);
        avatarInputName.setPosition(640, 300);
        // The name input starts fully transparent and fades in only on the first faction click.
        avatarInputName.getColor().a = 0f;
        stage.addActor(avatarInputName);

        // Both buttons share one listener instance, so its `firstToBack` flag tracks the layout
        // across clicks on either button.
        ClickListener clickListener = new SelectFractionClickListener();
        // Oseon button
        Static.StaticFaction oseonFraction = storage.faction.getFactionByCode("osion");
        createAndAddFractionBtn(oseonFraction, 180f, 145f, clickListener);

        // Weyland button
        Static.StaticFaction waylandFraction = storage.faction.getFactionByCode("weyland");
        createAndAddFractionBtn(waylandFraction, 590f, 145f, clickListener);

		InputMultiplexer inputMultiplexer = new InputMultiplexer();

		// This processor is added first, so Escape or Back is handled before either stage.
		// Returning `false` for other keys lets them fall through to the stages.
		inputMultiplexer.addProcessor(new InputAdapter() {

			@Override
			public boolean keyDown(int keycode) {
				switch (keycode) {
					case Keys.ESCAPE:
					case Keys.BACK:
						app.setScreen(new MainMenuScreen(app));
						return true;
				}

				return false;
			}
		});

        // The UI stage comes before the button stage, so an open warning window gets touches
        // first.
        inputMultiplexer.addProcessor(uiStage);
        inputMultiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(inputMultiplexer);

        model.addListeners(this, new int[]{Cmd.Error.getCode()});
        model.addListeners(this, new int[]{Cmd.AvatarDto.getCode()});
    }

	/**
	 * Each button is added to `stage` and appended to `fractionButtons`, so the call order fixes
	 * its index there.
	 */
	private FractionButton createAndAddFractionBtn(Static.StaticFaction fraction, float x, float y, ClickListener clickListener) {
        final FractionButton fractionBtn = new FractionButton(atlas, fraction);
        fractionBtn.setPosition(x, y);
        fractionBtn.addListener(clickListener);
        stage.addActor(fractionBtn);
        fractionButtons.add(fractionBtn);
        return fractionBtn;
    }

	@Override
	public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        Cmd cmd = Cmd.Enums.byInt(code);
        switch (cmd) {
            case AvatarDto:
                app.setScreen(new MainMenuScreen(app));
                break;

            case Error:
                // Parsing may throw `InvalidProtocolBufferException`, which propagates to the
                // caller of `handleMessage`.
                Base.ErrorMsg error = Base.ErrorMsg.parseFrom(msg.getData());
                // Avatar creation failed
                if (error.getCode() == 121) {
                    WarningWindow wnd = WarningWindow.create(WarningWindow.Type.WARNING,
                            "window.error",
                            "window.error.create_fail.message",
                            "window.error.create_fail.answer");
                    windowManager.open(wnd, true);
                }
                break;
        }
    }

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Each stage has its own viewport and must apply it before drawing; otherwise it would
		// draw with the previous stage's GL viewport.
		backStage.getViewport().apply();
		backStage.act(delta);
		backStage.draw();

		stage.getViewport().apply();
		stage.act(delta);
		stage.draw();

		uiViewport.apply();
        // The no-argument `act()` takes the frame time from `Gdx.graphics` itself, capped at 1/30
        // s, rather than the `delta` passed in.
        uiStage.act();
		uiStage.draw();
	}

	@Override
    public void resize(int width, int height) {
        viewport.update(width, height);
        backStage.getViewport().update(width, height);
        // Only the UI viewport passes `true`, which re-centres its camera on the 1024x576 world
        // after every resize.
        uiViewport.update(width, height, true);
    }

	@Override
    public void pause() {}

    @Override
    public void resume() {}

	@Override
    public void hide() {
        // Disposing on hide means this instance cannot be shown again.
        dispose();
    }

	@Override
    public void dispose () {
        atlas.dispose();
        // Listeners are removed before the stages are disposed, so no server message reaches a
        // disposed screen.
        model.removeListeners(this);
		windowManager.closeAll();
        Gdx.input.setInputProcessor(null);
        backStage.dispose();
        stage.dispose();
		uiStage.dispose();
    }

	private class SelectFractionClickListener extends ClickListener {

        /**
         * When `true`, the next click sends button 0 to the back; it flips after every click.
         */
        boolean firstToBack = true;

		@Override
	    public void clicked(InputEvent event, float x, float y) {
	        // Slides the button to (140,155) and shrinks it to 0.92 over 0.3 s, then drops
	        // `backButton` to z-index 1. `backButton` is read when the action finishes, so it is
	        // the value assigned later in this click.
	        final SequenceAction moveToBack = Actions.sequence(
	        		Actions.parallel(
	            	Actions.moveTo(140f, 155f, 0.3f, Interpolation.swingOut),
					Actions.scaleTo(0.92f, 0.92f, 0.3f)),
					Actions.run(new Runnable() {
						public void run() {
							backButton.setZIndex(1);
						}}
					));

	        // Slides the button to (200,145) and restores full size over the same 0.3 s, so both
	        // animations end together.
	        final SequenceAction moveToFront = Actions.sequence(
					Actions.parallel(
                    Actions.moveTo(200f, 145f, 0.3f, Interpolation.swingOut),
					Actions.scaleTo(1.0f, 1.0f, 0.3f)),
					Actions.run(new Runnable() {
						public void run() {
							backButton.setZIndex(1);
						}}
					));

	        FractionButton button = (FractionButton) event.getTarget();
	        // backButton is null only before the first click. That click picks the layout from the
	        // button that was clicked; clicking index 0 sets firstToBack to false, so index 0 comes to
	        // the front.
	        if (backButton == null) {
                if (button == fractionButtons.get(0)) {
                    firstToBack = false;
                }
                avatarInputName.addAction(Actions.alpha(1.0f, 0.4f, Interpolation.exp5In));
            }

			// Example: the first click lands on button 1, so `firstToBack` stays `true`, button 0
			// goes back, button 1 comes front and the flag flips. The next click on either button
			// reverses this.
			if (firstToBack) {
                backButton = fractionButtons.get(0);
                frontButton = fractionButtons.get(1);
                backButton.addAction(moveToBack);
                frontButton.addAction(moveToFront);
            } else {
                backButton = fractionButtons.get(1);
                frontButton = fractionButtons.get(0);
                backButton.addAction(moveToBack);
                frontButton.addAction(moveToFront);
            }
			// The name input always receives the faction of whichever button ends up in front.
			avatarInputName.setFractionId(frontButton.getFraction().getId());
            firstToBack = !firstToBack;
	    }
	}

}
