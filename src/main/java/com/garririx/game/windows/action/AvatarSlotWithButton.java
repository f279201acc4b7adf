/*
 * Adds player-interaction buttons to the avatar card inside the inherited tableOfControls. A
 * clan-invite button goes under the icon row, and a bottom row holds attack, time-warp speed-up
 * and slow-down, and private-message buttons. Visibility and attack permission are judged against
 * model.player.selectedAvatar, the current player's avatar, once at construction. Each listener
 * either sends a Commander request or opens a window through WindowManager for the avatar shown.
 * The buttons are public fields so owners can adjust them after creation.
 */
package com.garririx.game.windows.action;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.managers.AvatarManager;
import com.garririx.game.utils.Component;
import com.garririx.game.windows.TimeWarpWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.massage.MessageWindow;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.net.Commander;

public class AvatarSlotWithButton extends AvatarSlot {

    private final Commander commander = Commander.getInstance();
    /**
     * This field shadows the inherited model; both come from Model.getInstance().
     */
    private final Model model = Model.getInstance();
    private final WindowManager windowManager = WindowManager.getInstance();

    public ImageButton attackBtn;
    public ImageButton inviteBtn;
    public ImageButton messageBtn;
    public ImageButton timeUpBtn;
    public ImageButton timeDownBtn;


    public AvatarSlotWithButton(final AvatarData avatar) {
        this(avatar, false);
    }

    public AvatarSlotWithButton(final AvatarData avatar, boolean isRatingSlot) {
        super(avatar, isRatingSlot);

        // Кнопка добавления в клан и управление кнопками
        TextureAtlas atlas = assets.getCommonAtlas();

        // Must be non-null, because the invite and attack checks below read its fields directly.
        AvatarData selectedAvatar = model.player.selectedAvatar;

        inviteBtn = Component.getImageButton(atlas, "clan_btn");
        // Shown only when the viewer is a clan master and both avatars have the same fractionId.
        inviteBtn.setVisible(selectedAvatar.isClanMaster() && selectedAvatar.fractionId == avatar.fractionId);
        inviteBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                commander.ClanActionInvate(avatar.name);
                // The info window opens straight after the request is sent; it does not wait for
                // any server reply.
                windowManager.open(WarningWindow.create(WarningWindow.Type.INFO, "window.clan.invite", "window.clan.invite.info", "window.confirm.ok"), true);
            }
        });
        // The negative bottom pad pulls the invite button down toward the bottom row. row() makes
        // the bottom row start beneath it.
        tableOfControls.add(inviteBtn).expand().right().padRight(6).bottom().padBottom(-6).row();

        // Добавляем блок кнопок
        Table bottomRow = new Table();

        // Кнопка атаки
        attackBtn = Component.getImageButton(atlas, "attack_btn");
        bottomRow.add(attackBtn).expand().padBottom(4).left();

        // Attack permission is computed once, against the planet of the viewer's avatar. It is not
        // re-evaluated if either avatar changes while the card is shown.
        boolean canAttack = model.player.selectedAvatar.canAttack(avatar, storage.planet.get(selectedAvatar.planetId));
        // Disabling both touch and the button state means a forbidden attack can neither be
        // clicked nor fire the ChangeListener.
        attackBtn.setTouchable(canAttack ? Touchable.enabled : Touchable.disabled);
        attackBtn.setDisabled(!canAttack);

        attackBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AvatarManager.attack(avatar);
            }
        });

        // Кнопка ускорения времени
        timeUpBtn = Component.getImageButton(atlas, "timewarp_up_btn");
        timeUpBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The "acceleration" and "deceleration" time-warp entries open the same window
                // type for the displayed avatar's id.
                windowManager.open(new TimeWarpWindow(storage.timeWarp.get("acceleration"), avatar.id), true);
            }
        });
        bottomRow.add(timeUpBtn).expand();

        // Кнопка замедления врмени
        timeDownBtn = Component.getImageButton(atlas, "timewarp_down_btn");
        timeDownBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                windowManager.open(new TimeWarpWindow(storage.timeWarp.get("deceleration"), avatar.id), true);
            }
        });
        bottomRow.add(timeDownBtn).expand();

        // Кнопка отправки личного сообщения
        ImageButton.ImageButtonStyle btnStyle = new ImageButton.ImageButtonStyle();
        btnStyle.up = assets.getDrawable(atlas, "message_btn0001");
        btnStyle.down = assets.getDrawable(atlas, "message_btn0003");
        btnStyle.disabled = assets.getDrawable(atlas, "message_btn0004");

        messageBtn = new ImageButton(btnStyle);
        messageBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                windowManager.open(new MessageWindow(avatar.name), true);
            }
        });
        bottomRow.add(messageBtn).expand().padRight(6);

        // The bottom row fills the width and sits at the bottom of the controls layer, below the
        // icon row and invite button.
        tableOfControls.add(bottomRow).expand().fillX().bottom();
    }

}
