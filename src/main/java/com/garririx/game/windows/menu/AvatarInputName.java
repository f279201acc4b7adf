/*
 * Lets the player pick a name and request creation of a new avatar for the faction set through
 * `setFractionId`. The button handler checks the avatar limits and the name, in order. It shows
 * the first failing check in an error window, and only when every check passes does it ask
 * `Commander` to create the avatar.
 */
package com.garririx.game.windows.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.Model;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.Component;
import com.garririx.game.utils.NameUtils;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.net.Commander;

public class AvatarInputName extends Table {
    private Model model = Model.getInstance();
    /**
     * Stays null until setFractionId is called, and is passed to the create command as it is.
     */
    private Long fractionId;

    public AvatarInputName(final TextureAtlas menuAtlas) {
        final Assets assets = Assets.getInstance();

        defaults().pad(4);
        Label.LabelStyle nameTextStyle = new Label.LabelStyle();
        nameTextStyle.font = assets.getFont().arialBold16;
        Label nameText = new Label(model.lang.get("menu.avatar.name"), nameTextStyle);
        add(nameText).padRight(4);
        TextureAtlas atlas = assets.get("ui/common.atlas");
        TextField.TextFieldStyle nameStyle = new TextField.TextFieldStyle();
        nameStyle.cursor = Component.getNinePatchDrawable(atlas, "cursor", 1, 1, 1, 1).tint(Color.BLACK);
        nameStyle.selection = Component.getNinePatchDrawable(atlas, "text-field-selection", 1, 1, 1, 1).tint(Color.BLACK);
        nameStyle.font = assets.getFont().arialBold16;
        nameStyle.fontColor = Color.valueOf("#15344A");
        nameStyle.background = Component.getNinePatchDrawable(atlas, "text-field-background", 1, 1, 1, 1);

        final TextField name = new TextField("", nameStyle);
        // Caps the name at 9 characters, while the click handler requires at least 3, so accepted
        // names are 3 to 9 characters long.
        name.setMaxLength(9);
        add(name).row();

        Label.LabelStyle hintTextStyle = new Label.LabelStyle();
        hintTextStyle.font = assets.getFont().arial12;
        hintTextStyle.fontColor = Color.valueOf("#C6C6C6");
        Label hintText = new Label(model.lang.get("avatar.name.hint"), hintTextStyle);
        hintText.setAlignment(Align.center);
        hintText.setWrap(true);
        // The hint spans both columns of the name row and wraps within 302 pixels.
        add(hintText).colspan(2).center().width(302).row();

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(menuAtlas.findRegion("registration_btn_up"));
        buttonStyle.over = new TextureRegionDrawable(menuAtlas.findRegion("registration_btn_over"));
        buttonStyle.down = new TextureRegionDrawable(menuAtlas.findRegion("registration_btn_down"));
        buttonStyle.disabled = new TextureRegionDrawable(menuAtlas.findRegion("registration_btn_disable"));
        buttonStyle.font = assets.getFont().arialBold16;
        TextButton button = new TextButton("Создать", buttonStyle);
        button.getLabelCell().padBottom(12);
        add(button).colspan(2).center();
        // Registered as a capture listener, so the checks run while the click event is still
        // travelling down to the button.
        button.addCaptureListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The checks run in order, and the first failure wins. With 5 slots all used, the
                // limit message appears; with, say, 3 slots and 3 avatars, the player is told to
                // buy a slot instead. Only then are the length and the NameUtils rules checked.
                if (model.player.availNumAvatars == 5 && model.player.avatars.size == 5) {
                    showError(model.lang.get("menu.avatar.limit"));
                } else if (model.player.availNumAvatars == model.player.avatars.size) {
                    // Сначала необходимо купить слот
                    showError(model.lang.get("menu.avatar.need_slot"));
                } else if (name.getText().length() < 3) {
                    showError(model.lang.get("menu.avatar.name_length"));
                } else if (!NameUtils.validateName(name.getText())) {
                    showError(model.lang.get("avatar.name.error"));
                } else {
                    Commander.getInstance().CreateAvatar(name.getText(), fractionId);
                }
            }
        });
    }

    /**
     * Opens a modal-style error window with a localized title and OK label around the given text.
     */
    public void showError(String text) {
        WindowManager.getInstance().open(new WarningWindow(WarningWindow.Type.ERROR, model.lang.get("window.error"), text, model.lang.get("window.confirm.ok")));
    }

    public void setFractionId(Long fractionId) {
        this.fractionId = fractionId;
    }
}
