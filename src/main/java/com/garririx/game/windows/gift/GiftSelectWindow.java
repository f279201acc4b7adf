/*
 * Lists the player's gifts as clickable rows and hands the chosen one to GiftWindow. openHandler
 * reads model.player.gifts and wraps a GiftPanel for each gift in a Stack over a striped
 * background. The rows go into a fixed-height ScrollPane under a short instruction. Clicking a row
 * closes the current window and opens a GiftWindow for that gift in its unclaimed mode. GiftPanel
 * builds the same reward cells as ActivatedGiftWindow: one icon with an "xN" count for each reward
 * kind present.
 */
package com.garririx.game.windows.gift;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.garririx.domain.Model;
import com.garririx.domain.player.PlayerGiftData;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.net.Commander;
import com.garririx.storage.Storage;
import com.garririx.storage.avatar.ArtefactType;

import packet.Static;

public class GiftSelectWindow extends DefaultWindow {

    /**
     * This field is static so the static nested GiftPanel can reach it. The instance fields below
     * are out of its reach, which is why GiftPanel keeps its own Storage reference.
     */
    protected static final Assets assets = Assets.getInstance();
    protected final Commander commander = Commander.getInstance();
    protected final Storage storage = Storage.getInstance();
    protected final Model model = Model.getInstance();


    /**
     * Rows take these two colours in turn, chosen by the parity of their index.
     */
    private static final Color[] ROW_COLORS = new Color[]{
            Color.valueOf("#1A1D22"),
            Color.valueOf("#24282F")
    };

    public GiftSelectWindow() {
        super("Ваши подарки");
    }

    @Override
    public void openHandler() {
        // With an empty array the loop adds nothing, and the scroll area stays blank beneath the
        // instruction.
        final Array<PlayerGiftData> gifts = model.player.gifts;
        Table t = new Table();
        t.defaults().space(6);
        Table container = new Table();
        container.setBackground(assets.getNinePatchDrawable(assets.getWindowAtlas(), "content_background", 6, 6, 6, 6));
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#F0E9CF"));
        Label s = new Label("Вам дарованы подарки от фракции. Выберите подарок и откройте его", style);
        s.setAlignment(Align.center);
        s.setWrap(true);
        getContentTable().add(s).width(250).pad(10).padTop(20).row();

        for (int i = 0; i < gifts.size; i++) {
            // The gift is declared final inside the loop so each click listener keeps its own
            // row's gift.
            final PlayerGiftData gift = gifts.get(i);
            // Taking the index modulo 2 alternates the stripes: rows 0, 1 and 2 get the first,
            // second, then first colour again.
            Color color = ROW_COLORS[i % ROW_COLORS.length];
            // Stack sizes every child to its own bounds, so this drawable is stretched and the
            // colour fills the whole row.
            Image background = new Image(assets.getColoredDrawable(1, 1, color));

            Table giftTable = new Table();
            giftTable.add(new GiftPanel(gift)).left();

            Stack st = new Stack(background, giftTable);
            // The listener sits on the Stack rather than on the panel, so a click anywhere on the
            // row, background included, counts.
            st.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    WindowManager wm = WindowManager.getInstance();
                    // The current window closes before the gift window opens. The one-argument
                    // GiftWindow constructor passes received as false, so the next window offers
                    // the claim button.
                    wm.closeCurrentWindow();
                    wm.open(new GiftWindow(gift), true);
                }
            });
            t.add(st).grow().row();
        }

        ScrollPane sc = new ScrollPane(t);
        // The fixed height of 200 keeps the window's size steady, and once the rows exceed it the
        // pane scrolls.
        container.add(sc).growX().height(200).top();

        getContentTable().add(container).expandY().width(250).center().top().pad(10, 10, 10, 10);
    }

    static class GiftPanel extends Table {

        /**
         * Field initialisers run before the constructor body, so these atlases and storage are
         * ready when the cells are built.
         */
        TextureAtlas atlas = assets.getWindowAtlas();
        TextureAtlas commonAtlas = assets.getCommonAtlas();
        TextureAtlas profileAtlas = assets.get("ui/profile.atlas");
        Storage storage = Storage.getInstance();

        public GiftPanel(PlayerGiftData gift) {
            Table t = new Table();
            t.defaults().space(6);
            add(t).pad(6).growX();


            Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("EFD774"));

            // As in the window above, the gift's type must be present in storage.giftTypes.
            Static.StaticGiftType giftType = storage.giftTypes.get(gift.giftTypeId);
            Array<Actor> actors = new Array<Actor>();
            if (giftType.getCrystals() > 0) {
                Stack stack = new Stack();
                stack.add(new Image(profileAtlas.findRegion("slot")));
                stack.add(new Container<Image>(new Image(commonAtlas.findRegion("crystal_icon"))));
                Table cTable = new Table();
                cTable.add(stack).row();
                cTable.add(new Label("x" + giftType.getCrystals(), style));
                actors.add(cTable);
            }
            if (giftType.getEnergy() > 0) {
                Stack stack = new Stack();
                stack.add(new Image(profileAtlas.findRegion("slot")));
                stack.add(new Container<Image>(new Image(commonAtlas.findRegion("energy_icon"))));
                Table eTable = new Table();
                eTable.add(stack).row();
                eTable.add(new Label("x" + giftType.getEnergy(), style));

                actors.add(eTable);
            }
            if (giftType.getTimeWarpTypeId() > 0l) {
                Static.StaticTimeWarpType type = storage.timeWarp.get(giftType.getTimeWarpTypeId());
                // A negative getSacle() selects "time_war_s", and any other value selects
                // "time_warp_f".
                Image image = new Image(profileAtlas.findRegion(type.getSacle() < 0 ? "time_war_s" : "time_warp_f"));
                Table tTable = new Table();
                tTable.add(image).row();
                tTable.add(new Label("x1", style));
                actors.add(tTable);

            }
            if (giftType.getArtefactTypeId() > 0l) {
                ArtefactType type = storage.artefactType.get(giftType.getArtefactTypeId());
                // Artefact codes not matched in the switch keep this default icon.
                String iconName = "dead_ray_icon";
                switch (type.code) {
                    case "heal":
                        iconName = "heal_icon";
                        break;
                    case "double_power":
                        iconName = "double_power_icon";
                        break;
                    case "dynamic_shield":
                        iconName = "dynamic_shield_icon";
                        break;
                    default:
                        break;
                }
                Table aTable = new Table();
                aTable.add(new Image(profileAtlas.findRegion(iconName))).row();
                aTable.add(new Label("x" + giftType.getArtefactCounts(), style));
                actors.add(aTable);
            }
            // The cells go into a single row of the inner table, which growX stretches across the
            // panel.
            for (int i = 0; i < actors.size; i++) {
                t.add(actors.get(i)).space(6);
            }
        }
    }
}
