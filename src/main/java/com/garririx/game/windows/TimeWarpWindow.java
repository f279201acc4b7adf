/*
 * Describes a time-warp type, with its effect and duration, and offers a buy button for the given
 * avatar. The purchase is sent only when FinanceManager.checkCrystals accepts the player and the
 * price, and the window then closes.
 */
package com.garririx.game.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.garririx.game.managers.FinanceManager;

import packet.Static;

/**
 * Buys a time warp for an avatar: a positive scale speeds up its unit recovery, a negative one slows it.
 */
public class TimeWarpWindow extends DefaultWindow {

    private final Static.StaticTimeWarpType type;
    private final long avatarId;

    public TimeWarpWindow(Static.StaticTimeWarpType type, long avatarId) {
        super("Искривитель времени");
        this.type = type;
        this.avatarId = avatarId;
    }

    @Override
    public void openHandler() {
        // The sign of getSacle picks the verb and its absolute value is the percent; e.g. -30 with
        // 2 h reads as a 30% slowdown for 2 h.
        String text = (type.getSacle() < 0 ? "Замедляет" : "Ускоряет") + " восстановление юнитов на "
                + Math.abs(type.getSacle()) + "% на " + type.getTimeAction() + " ч.";
        Label label = new Label(text, new Label.LabelStyle(assets.getFont().arial14, Color.WHITE));
        label.setWrap(true);
        label.setAlignment(Align.center);
        // A fixed 300-pixel width lets the wrapped label break into lines.
        getContentTable().add(label).width(300).pad(16, 20, 10, 20);

        TextButton buy = new TextButton("Купить за " + type.getPrice(), assets.getUi().buyButtonStyle);
        buy.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // When the check fails, nothing is sent and the window stays open.
                if (FinanceManager.checkCrystals(model.player, type.getPrice())) {
                    comander.TimeWarpActionBuy(avatarId, type.getId());
                    closeHandler();
                }
            }
        });
        getButtonTable().add(buy).minWidth(140).padBottom(10);
    }
}
