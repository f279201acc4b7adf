/*
 * Shows a modal popup for one gift, either offering it or confirming it was claimed, depending on
 * the received flag. openHandler styles the window, floats a gift picture over its top edge, picks
 * one of four texts from received and gift.isGiftSignup(), and adds one button. In offer mode the
 * button sends TakeGift with the gift's id and then closes the window; in received mode it only
 * closes it. A touch outside the window also closes it.
 */
package com.garririx.game.windows.gift;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.Model;
import com.garririx.domain.player.PlayerGiftData;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.GameWindow;
import com.garririx.net.Commander;
import com.garririx.storage.Storage;
import com.garririx.storage.avatar.ArtefactType;

import packet.Static;

public class GiftWindow extends GameWindow {


    protected static final Assets assets = Assets.getInstance();
    protected final Commander comander = Commander.getInstance();
    protected final Storage storage = Storage.getInstance();
    protected final Model model = Model.getInstance();

    private final String TEXT_OFFER = "Вы были очень хороши и командование фракции наградило вас следующими вещами:\n";
    private final String TEXT_RECEIVED = "Поздравляем! Награда забрана, достигайте новых вершин вместе с:\n";

    private final String TEXT_SIGNUP_OFFER = "Командование дарит вам искривитель времени, который сократит время восстановления юнитов.";
    private final String TEXT_SIGNUP_RECEIVED = "Поздравляем, искривитель времени получен! Время действия искривителя 24 часа.";

    private PlayerGiftData gift;
    /**
     * When true the window only confirms the claim; when false its button claims the gift.
     */
    private boolean received;
    /**
     * This is set in openHandler before getDescription reads it.
     */
    private Static.StaticGiftType giftType;

    public GiftWindow(PlayerGiftData gift) {
        this(gift, false);
    }

    private TextButton actionBtn;


    public GiftWindow(PlayerGiftData gift, boolean received) {
        super("", assets.getDefaultSkin());
        this.gift = gift;
        this.received = received;
    }

    @Override
    public void openHandler() {
        // Modal mode is needed for the outside-touch listener below. A modal scene2d Window
        // returns itself from hit() for touches that miss it, so those touches still reach the
        // listener.
        setMovable(false);
        setKeepWithinStage(false);
        setModal(true);
        // Clipping is off so the image placed partly above the window's top edge is still drawn.
        setClip(false);
        setTransform(true);
        getTitleLabel().setAlignment(Align.center);
        getTitleLabel().setColor(Color.valueOf("#F0E9CF"));
        getTitleTable().pack();
        // Zero side and bottom padding lets the content background reach the window's edges.
        padLeft(0);
        padRight(0);
        padBottom(0);
        getContentTable().background(getSkin().getDrawable("window_background"));
        Table t = new Table();
        t.defaults().space(20);
        getContentTable().add(t).expand().left().bottom()
                .padLeft(20).padRight(20).padTop(10).padBottom(10);

        //add image
        Image image = new Image(assets.getCommonAtlas().findRegion("gifts_image"));
        // The image's bottom sits at prefHeight minus half the image height minus 20. For example,
        // a 100-high image sits at 190, with its top at 290, which is 30 above the 260-high
        // window.
        image.setY(getPrefHeight() - image.getHeight() / 2 - 20);
        // The image is centred on the fixed 288 width; for example, a 128-wide image goes to x 80.
        image.setX((getPrefWidth() - image.getWidth()) / 2);
        addActor(image);


        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.WHITE);
        Label l = new Label("", style);
        l.setAlignment(Align.center);
        l.setWrap(true);
        t.add(l).width(240);

        String text = "";
        if(received) {
            text = gift.isGiftSignup() ? TEXT_SIGNUP_RECEIVED : TEXT_RECEIVED;
        } else {
            text = gift.isGiftSignup() ? TEXT_SIGNUP_OFFER : TEXT_OFFER;
        }

        giftType = storage.giftTypes.get(gift.giftTypeId);
        // Signup gifts show only their text, while other gifts add the reward lines from
        // getDescription.
        if (gift.isGiftSignup()) {
            l.setText(text);
        } else {
            l.setText(text + "\n" + getDescription());
        }

        actionBtn = new TextButton(received ? "Хорошо" :  "Забрать", getSkin(), "yellow-btn");
        actionBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (!received) {
                    // Only the offer mode sends the claim, and in both modes the window closes
                    // afterwards.
                    comander.TakeGift(gift.id);
                }
                closeHandler();
            }
        });

        getButtonTable().add(actionBtn);
        getButtonTable().padBottom(6);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The coordinates are local to the window, so any value outside 0..width or
                // 0..height is a touch outside it. Returning true consumes every touch-down either
                // way.
                if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
                    closeHandler();
                }
                return true;
            }
        });
    }

    /**
     * Builds one "+N ..." line per reward in the order energy, crystals, artefact, time warp, each
     * ending in a newline, and returns an empty string when there are no rewards. The artefact's
     * name is lowercased, and the time warp line has no count.
     */
    public String getDescription() {
        StringBuilder res = new StringBuilder();
        if (giftType.getEnergy() > 0) {
            res.append("+").append(giftType.getEnergy()).append(" энерии\n");
        }
        if (giftType.getCrystals() > 0) {
            res.append("+").append(giftType.getCrystals()).append(" кристаллов\n");
        }
        if (giftType.getArtefactTypeId() > 0l) {
            ArtefactType artefact = storage.artefactType.get(giftType.getArtefactTypeId());
            res.append("+").append(giftType.getArtefactCounts()).append(" ").append(artefact.name.toLowerCase()).append("\n");
        }
        if (giftType.getTimeWarpTypeId() > 0l) {
            res.append("+ искривитель времени\n");
        }
        return res.toString();
    }

    /**
     * These fixed sizes are also used to place the gift image in openHandler.
     */
    @Override
    public float getPrefWidth() {
        return 288;
    }

    @Override
    public float getPrefHeight() {
        return 260;
    }
}
