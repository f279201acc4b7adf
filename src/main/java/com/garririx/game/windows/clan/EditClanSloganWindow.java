/*
 * Opens with the slogan text area and the auto-approval checkbox filled from the clan data given
 * at construction. Save compares each value with that data and sends a command only for values
 * that differ. It then always calls the listener with both current values and closes. The clan
 * data object is not updated here, so the listener is how the caller learns the new values.
 */
package com.garririx.game.windows.clan;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.garririx.game.windows.DefaultWindow;

import packet.Clan;

/**
 * The master edits the clan slogan and whether applications are approved automatically. Save
 * sends what changed and hands the new values to the listener.
 */
public class EditClanSloganWindow extends DefaultWindow {
    private final Clan.ClanDto clan;
    private final ChangeSloganListener listener;

    public EditClanSloganWindow(Clan.ClanDto clan, ChangeSloganListener listener) {
        super("");
        this.clan = clan;
        this.listener = listener;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.clan.edit"));

        TextureAtlas atlas = assets.getCommonAtlas();
        TextField.TextFieldStyle textInputStyle = new TextField.TextFieldStyle();
        textInputStyle.background = assets.getNinePatchDrawable(atlas, "message_text_bg", 4, 4, 2, 2);
        textInputStyle.cursor = assets.getNinePatchDrawable(atlas, "cursor", 1, 1, 1, 1).tint(Color.WHITE);
        textInputStyle.selection = assets.getNinePatchDrawable(atlas, "text-field-selection", 1, 1, 1, 1).tint(Color.GRAY);
        textInputStyle.font = assets.getFont().arialBold14;
        textInputStyle.fontColor = Color.WHITE;

        // Limited to 150 characters; the text is trimmed only on save.
        final TextArea slogan = new TextArea(clan.getDescription(), textInputStyle);
        slogan.setMaxLength(150);
        getContentTable().add(slogan).size(300, 100).pad(10, 20, 6, 20).row();

        CheckBox.CheckBoxStyle checkStyle = new CheckBox.CheckBoxStyle(assets.getDrawable(atlas, "checkbox_off"),
                assets.getDrawable(atlas, "checkbox_on"), assets.getFont().arial14, Color.valueOf("#F0E9CF"));
        // The leading space separates the label text from the box image.
        final CheckBox autoApproval = new CheckBox(" " + model.lang.get("window.clan.auto_approval"), checkStyle);
        autoApproval.setChecked(clan.getAutoApproval());
        getContentTable().add(autoApproval).left().pad(0, 20, 10, 20);

        TextButton save = new TextButton(model.lang.get("window.clan.save"), assets.getUi().yellowButtonStyle);
        save.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String text = slogan.getText().trim();
                boolean auto = autoApproval.isChecked();
                // The trimmed text is compared, so adding only surrounding spaces sends nothing:
                // for old slogan "Go" and typed " Go ", no command is sent.
                if (!text.equals(clan.getDescription())) comander.ClanChangeDescription(text);
                // A command is sent only if the checkbox now differs from the clan's stored value.
                if (auto != clan.getAutoApproval()) comander.ClanChangeAutoApproval(auto);
                // Called even when nothing changed, with the trimmed text.
                listener.change(text, auto);
                closeHandler();
            }
        });
        getButtonTable().add(save);
        getButtonTable().padBottom(6);
    }

    /**
     * Receives the trimmed slogan and the checkbox state once per save.
     */
    public interface ChangeSloganListener {
        void change(String newSlogan, boolean autoApproval);
    }
}
