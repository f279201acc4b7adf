/*
 * A fixed 400 by 280 dialog for deleting one of the player's characters by typing its name. Each
 * keystroke searches the player's avatars for a matching name and stores the match in a field, and
 * the confirm button is enabled only while a match exists. Confirming closes the dialog and checks
 * the crystal balance against a cost of 50. It then opens a payment confirmation, and clicking
 * that sends the removal request with the matched avatar's id and plays a sound.
 */
package com.garririx.game.windows.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.managers.FinanceManager;
import com.garririx.game.utils.Component;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.net.Commander;

public class RemoveAvatarWindow extends DefaultWindow
{
    protected final Color nameColor = Color.valueOf("#F0E9CF");
    protected final Color numColor = Color.valueOf("#EFD774");

    public RemoveAvatarWindow(){
        super(400, 280);
    }

    /**
     * The avatar whose name matches the text field, or null while nothing matches. The key
     * listener writes it, and the paid confirmation's click handler reads it.
     */
    private AvatarData foundAvatar;

    @Override
    public void openHandler() {
        setTitle("Удаление персонажа");

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = assets.getFont().arialBold16;
        labelStyle.fontColor = Color.WHITE;
        // Markup lets the colour tag at the start of the warning text tint it. The flag lives on
        // the font's shared data, so it applies to every label drawn with this font.
        labelStyle.font.getData().markupEnabled = true;


        String msg = "[#dd492d]Внимание!!!\n Восстановление персонажа после удаления - невозможно.";
        Label label = new Label(msg, labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        getContentTable().add(label).padLeft(20).padRight(20).width(350).expand().center().row();

        Table table = new Table();
        table.defaults().space(10);
        getContentTable().add(table).expandX().padBottom(10).padTop(10).row();

        final TextureAtlas atlas = assets.get("ui/common.atlas");
        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.cursor = Component.getNinePatchDrawable(atlas, "cursor", 1, 1, 1, 1).tint(Color.BLACK);
        style.selection = Component.getNinePatchDrawable(atlas, "text-field-selection", 1, 1, 1, 1).tint(Color.BLACK);
        style.font = assets.getFont().centryGothicBold20;
        style.fontColor = Color.valueOf("#15344A");
        style.background = Component.getNinePatchDrawable(atlas, "text-field-background", 1, 1, 1, 1);
        final TextField nameTF = new TextField("", style);
        nameTF.setMaxLength(9);
        table.add(nameTF);

        Label.LabelStyle levelStyle = new Label.LabelStyle(assets.getFont().centryGothicBold20, Color.WHITE);
        final Label level = new Label("", levelStyle);
        table.add(level).row();

        labelStyle = new Label.LabelStyle();
        labelStyle.font = assets.getFont().arial16;
        labelStyle.fontColor = Color.WHITE;

        msg = "Введите ник персонажа которого хотите удалить.";
        label = new Label(msg, labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.center);
        getContentTable().add(label).padLeft(20).padRight(20).width(350).expandX().center().row();

        table = new Table();
        // This cost text is fixed and must match the 50 crystals checked and charged in the
        // confirm handler below, so change both together.
        msg = "Стоимость: 50";
        label = new Label(msg, labelStyle);
        table.add(label).padRight(4);
        TextureAtlas commonAtlas = assets.get("ui/common.atlas");
        Image crystalImage = new Image(commonAtlas.findRegion("crystal_icon"));
        crystalImage.setScale(0.8f);
        table.add(crystalImage).row();
        getContentTable().add(table).padBottom(10).row();

        final TextButton actionButton = new TextButton("Подтверждаю", assets.getUi().buyButtonStyle);
        // The label ignores touches, so presses land on the button itself.
        actionButton.getLabel().setTouchable(Touchable.disabled);
        // The button stays disabled until the key listener finds a matching name.
        actionButton.setDisabled(true);
        actionButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The dialog closes before the balance check, so it is gone whether or not the
                // player has enough crystals.
                closeHandler();
                if (FinanceManager.checkCrystals(Model.getInstance().player, 50)){
                    FinanceManager.showConfirmWindow(50, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            WindowManager.getInstance().closeCurrentWindow();
                            // Sends the id of whatever avatar foundAvatar holds at the moment of
                            // this click.
                            Commander.getInstance().RemoveAvatar(foundAvatar.id);
                            soundSystem.fx.play("sound/fx/28. Buy_crystal.mp3");
                            closeHandler();
                        }
                    });
                }
            }
        });
        getButtonTable().add(actionButton);
        getButtonTable().padBottom(6);

        nameTF.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                // The previous match is cleared first, so any edit that no longer matches disables
                // the button again and blanks the level.
                foundAvatar = null;
                level.setText("");
                for (AvatarData avatarData : model.player.avatars){
                    // The typed text is trimmed and compared without regard to case, so "  Hero"
                    // matches an avatar named "hero". The first avatar in list order wins.
                    if (avatarData.name.equalsIgnoreCase(nameTF.getText().trim())){
                        foundAvatar = avatarData;
                        level.setText("["+foundAvatar.level+"]");
                        break;
                    }
                }

                actionButton.setDisabled(foundAvatar == null);

            }
        });

    }

    /**
     * Adds one row to the given table: the name left-aligned in the regular font and the value
     * right-aligned in bold, each in its passed colour. The value label is returned so the caller
     * can change its text later.
     */
    private Label addStatField(Table table, String name, Object value, Color nameColor, Color valueColor) {
        Label.LabelStyle nameStyle = new Label.LabelStyle(assets.getFont().arial14, nameColor);
        Label nameLabel = new Label(name, nameStyle);
        table.add(nameLabel).expandX().left();
        Label.LabelStyle numStyle = new Label.LabelStyle(assets.getFont().arialBold14, valueColor);
        Label valLabel = new Label(String.valueOf(value), numStyle);
        valLabel.setAlignment(Align.right);
        table.add(valLabel).expandX().right().row();
        return valLabel;
    }


}
