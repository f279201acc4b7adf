/*
 * Builds a one-message window from the payment when opened. A positive crystal count counts as
 * success and gets the crystal icon and the reward text, while zero or a negative count shows the
 * failure text. The OK button only closes the window.
 */
package com.garririx.game.windows.bank;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.garririx.game.windows.DefaultWindow;

import packet.Payment;

/**
 * Result of a payment: the crystals credited, or that nothing was credited.
 */
public class BankRewardWindow extends DefaultWindow {
    private final Payment.PaymentDto payment;

    public BankRewardWindow(Payment.PaymentDto payment) {
        super("");
        this.payment = payment;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.bank"));

        // For example, 500 crystals counts as success and the reward text is formatted with 500; 0
        // gives the failure text and no icon.
        boolean success = payment.getCrystals() > 0;
        if (success) {
            getContentTable().add(new Image(assets.getCommonAtlas().findRegion("crystal_icon"))).padTop(10).row();
        }
        String text = success ? model.lang.format("window.bank.reward", payment.getCrystals()) : model.lang.get("window.bank.reward_fail");
        Label message = new Label(text, new Label.LabelStyle(assets.getFont().arialBold16, Color.valueOf("#F0E9CF")));
        message.setWrap(true);
        message.setAlignment(Align.center);
        // The fixed width of 260 lets the wrapping label break into lines instead of stretching
        // the window.
        getContentTable().add(message).width(260).pad(10, 20, 10, 20);

        TextButton ok = new TextButton(model.lang.get("window.confirm.ok"), getSkin(), "yellow-btn");
        ok.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                closeHandler();
            }
        });
        getButtonTable().add(ok);
        getButtonTable().padBottom(6);
    }
}
