/*
 * A rename form for the selected avatar: a text field showing the current name as a hint, an info
 * label and a paid Change button. Leaving the field hides the on-screen keyboard and may send a
 * name check. The button validates the text locally, checks for 100 crystals and asks for
 * confirmation. Once confirmed, it sends the rename with the avatar's id, plays a sound, closes
 * the current window and runs this window's closeHandler.
 */
package com.garririx.game.windows.profile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.garririx.game.managers.FinanceManager;
import com.garririx.game.utils.NameUtils;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;

public class ChangeNameWindow extends DefaultWindow {

    private WindowManager windowManager = WindowManager.getInstance();

    public ChangeNameWindow() {
        super("Персонаж");
    }

    @Override
    public void openHandler() {

        TextureAtlas atlas = assets.get("ui/common.atlas");

        TextField.TextFieldStyle tfStyle = new TextField.TextFieldStyle();

        // tint returns tinted drawables built from the 1-pixel nine-patches, white for the cursor
        // and gray for the selection.
        tfStyle.cursor = assets.getNinePatchDrawable(atlas, "cursor", 1, 1, 1, 1).tint(Color.WHITE);
        tfStyle.selection = assets.getNinePatchDrawable(atlas, "text-field-selection", 1, 1, 1, 1).tint(Color.GRAY);
        tfStyle.font = assets.getFont().arialBold16;
        tfStyle.fontColor = Color.WHITE;
        tfStyle.messageFont = assets.getFont().arial16;
        NinePatchDrawable tfBackground = assets.getNinePatchDrawable(atlas, "text-field-background", 1, 1, 1, 1);
        // The background is darkened through its patch colour rather than with a tint.
        tfBackground.getPatch().setColor(Color.DARK_GRAY);
        tfStyle.background = tfBackground;

        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial16, Color.valueOf("#F0E9CF"));
        final Label inputName = new Label("Введите имя", style);
        getContentTable().add(inputName).expandX().pad(6).row();


        final TextField tf = new TextField("", tfStyle);
        // The field starts empty and shows the current name only as hint text, so getText()
        // returns just what the player typed.
        tf.setMessageText(model.player.selectedAvatar.name);
        getContentTable().add(tf).expandX().row();

        tf.addListener(new FocusListener() {
            @Override
            public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
                super.keyboardFocusChanged(event, actor, focused);

                // Hides the on-screen keyboard when the field loses focus, and asks the server
                // whether a well-formed name is free (a taken name comes back as an error). The
                // base listener runs first.
                if (!focused) {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    if (NameUtils.validateName(tf.getText())) comander.CheckAvatarName(tf.getText());
                }

            }
        });

        style = new Label.LabelStyle(assets.getFont().arial14, Color.valueOf("#F0E9CF"));
        Label info = new Label(model.lang.get("avatar.name.info"), style);
        info.setWrap(true);
        info.setAlignment(Align.center);
        getContentTable().add(info).width(260).pad(6);

        TextButton buyChangeName = new TextButton("Сменить", assets.getUi().buyButtonStyle);
        buyChangeName.addListener(new ClickListener() {

            public void clicked(InputEvent event, float x, float y) {

                // Local validation runs first; an invalid name opens an error window and stops
                // before any crystal check or request.
                if (!NameUtils.validateName(tf.getText())) {

                    String text = model.lang.get("avatar.name.error");

                    windowManager.open(new WarningWindow(WarningWindow.Type.ERROR, "Ошибка", text, "Ок"), true);

                    return;
                }

                // Unlike the faction change in AvatarWindow, the balance is checked before the
                // confirm window opens, and the price of 100 is passed to it.
                if (FinanceManager.checkCrystals(model.player, 100)) {

                    FinanceManager.showConfirmWindow(100, new ClickListener() {
                        public void clicked(InputEvent event, float x, float y) {

                            // The name sent is the field text read when the player confirms,
                            // together with the selected avatar's id.
                            comander.ChangeAvatarName(model.player.selectedAvatar.id, tf.getText());

                            soundSystem.fx.play("sound/fx/29. Exchange_crystal_to_energy.mp3");

                            // After the request, the current window is closed and this window's
                            // closeHandler runs.
                            windowManager.closeCurrentWindow();

                            closeHandler();

                        }
                    });
                }
            }
        });
        getButtonTable().add(buyChangeName);

        getButtonTable().padBottom(6);
    }

}
