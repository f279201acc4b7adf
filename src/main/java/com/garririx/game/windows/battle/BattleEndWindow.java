/*
 * Builds the end-of-battle summary dialog from the BattleData given to the constructor and the
 * player's selected avatar. openHandler compares the avatar id with the result's winner and loser
 * ids to choose the outcome text and animated icon. It then stacks the icon, the outcome label,
 * the reward panel and the surviving-unit count in the content table. reward combines the energy
 * and xp cells with one cell per artefact reward. When the army is below full strength outside the
 * tutorial, a buy button asks the server for units and waits for an UpdateUnits message before
 * updating the count.
 */
package com.garririx.game.windows.battle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.battle.BattleData;
import com.garririx.game.managers.UnitManager;
import com.garririx.game.windows.AnimatedActor;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.storage.avatar.ArtefactType;

import packet.Battle;
import packet.Transport;

public class BattleEndWindow extends DefaultWindow {
    /**
     * Result of the finished battle, taken from battle.battleResult; openHandler, reward, energy
     * and xp all read it.
     */
    private Battle.BattleResultDto resultData;
    /**
     * Both atlases are resolved once when the window object is created and are shared by the
     * reward cell builders.
     */
    private TextureAtlas profileAtlas = assets.get("ui/profile.atlas");
    private TextureAtlas commonAtlas = assets.getCommonAtlas();
    private BattleData battle;

    public BattleEndWindow(BattleData battle) {
        this.battle = battle;
        resultData = battle.battleResult;
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.battle_end"));

        TextureAtlas atlas = assets.get("ui/common.atlas");

        AvatarData avatar = model.player.selectedAvatar;
        String result;
        int offsetX = 24;
        // About 1/12 s per frame, so roughly 12 frames per second; the NORMAL play mode set below
        // plays the icon once and holds its last frame.
        float frameDuration = 0.08333333333f;
        Animation<TextureRegion> iconAnimation;
        // An avatar that is neither winner nor loser falls to the draw branch. Each branch also
        // fixes offsetX, the icon row's left padding: win 24, defeat 62, draw 36.
        if (avatar.id == resultData.getWinnerId()) {
            result = model.lang.get("window.battle_end.win");
            iconAnimation = new Animation<>(frameDuration, assets.extractRegions(atlas, "result_win_icon"));
        } else if (avatar.id == resultData.getLoserId()) {
            result = model.lang.get("window.battle_end.defeat");
            iconAnimation = new Animation<>(frameDuration, assets.extractRegions(atlas, "result_defeat_icon"));
            offsetX = 62;
        } else {
            result = model.lang.get("window.battle_end.draw");
            iconAnimation = new Animation<>(frameDuration, assets.extractRegions(atlas, "result_draw_icon"));
            offsetX = 36;
        }
        iconAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        AnimatedActor anim = new AnimatedActor(iconAnimation);
        // The inner container clips the animated actor to its bounds. The outer container gives
        // the table a plain cell of height 126, aligned left and bottom with the outcome's
        // padding.
        Container<Actor> container = new Container<Actor>(anim);
        container.clip();
        getContentTable().add(new Container(container)).height(126).left().padLeft(offsetX).bottom().expandX().row();

        Label.LabelStyle resultStyle = new Label.LabelStyle();
        resultStyle.font = assets.getFont().centryGothicBold20;
        resultStyle.fontColor = Color.valueOf("#EFD774");

        Label resultLabel = new Label(result, resultStyle);
        getContentTable().add(resultLabel).expandX().row();

        getContentTable().add(reward()).expandX().padTop(6).row();

        // A loser is shown zero survivors whatever the battle's count; anyone else sees the number
        // of alive units from BattleData.
        int units = avatar.id == resultData.getLoserId() ? 0 : battle.getNumAliveUnits();

        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arial14, Color.valueOf("#F0E9CF"));
        Label unitLeft = new Label(model.lang.get("window.battle_end.units_left"), style);
        // style is replaced with the bold yellow style, which the restore prompt below reuses as
        // well.
        style = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("#EFD774"));
        final Label unitLeftNum = new Label(String.valueOf(units), style);
        unitLeftNum.setAlignment(Align.right);
        Table unitLeftTable = new Table();
        unitLeftTable.add(unitLeft).expandX().left();
        unitLeftTable.add(unitLeftNum).expandX().right();
        getContentTable().add(unitLeftTable).expandX().width(160).row();

        // The restore offer appears only when fewer units than NUM_UNITS_SLOTS remain and the
        // avatar is not in the tutorial; otherwise only extra bottom padding is added.
        if (units < AvatarData.NUM_UNITS_SLOTS && !avatar.inTutorial()) {
            Label restoreUnits = new Label("Хотите восстановить всю армию сразу?", style);
            restoreUnits.setWrap(true);
            restoreUnits.setAlignment(Align.center);

            Table restoreUnitsTable = new Table();
            restoreUnitsTable.add(new Image(commonAtlas.findRegion("unit_star"))).top();
            restoreUnitsTable.add(restoreUnits).width(197);
            restoreUnitsTable.add(new Image(commonAtlas.findRegion("unit_star"))).top();

            getContentTable().add(restoreUnitsTable).expandX().padTop(10).padBottom(10);

            final TextButton buyUnits = new TextButton(model.lang.get("window.barrack.buy_now"), assets.getUi().buyButtonStyle);
            buyUnits.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Wait for the server's unit update before marking the army as restored
                    MessageListener messageListener = new MessageListener() {
                        @Override
                        public void handleMessage(int code, Object data, Transport.Packet packet) {
                            // Unregisters this one-shot listener on the first UpdateUnits message,
                            // so later unit updates leave the label alone. It then shows 3 units
                            // and disables the button so this window cannot send the purchase
                            // again.
                            model.removeListeners(this);
                            unitLeftNum.setText("3");
                            buyUnits.setDisabled(true);
                        }
                    };
                    // The listener is registered before the request goes out, so the reply cannot
                    // arrive before anything is listening for it.
                    model.addListener(messageListener, Cmd.UpdateUnits.getCode());
                    UnitManager.buyUnits();
                }
            });
            getButtonTable().add(buyUnits);
            // The button table is padded only when the buy button exists; the else branch pads the
            // content table instead.
            getButtonTable().padBottom(6);
        } else {
            getContentTable().padBottom(10);
        }
    }

    /**
     * Builds the reward panel: a heading, then one row of cells 6 px apart on a nine-patch
     * background, in the order energy, experience, then each artefact in the result's list order.
     */
    private Table reward() {
        Table result = new Table();
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = assets.getFont().arialBold14;
        style.fontColor = Color.valueOf("#F0E9CF");
        Label rewardLabel = new Label("Результат", style);
        result.add(rewardLabel).expandX().row();

        TextureAtlas atlas = assets.getWindowAtlas();

        Table giftTable = new Table();
        giftTable.setBackground(assets.getNinePatchDrawable(atlas, "content_background", 6, 6, 6, 6));
        giftTable.defaults().space(6);

        giftTable.add(energy());
        giftTable.add(xp());

        style = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("EFD774"));

        for (Battle.ArtefactRewardDto artefactReward : resultData.getArtefactsList()) {
            ArtefactType artefactType = storage.artefactType.get(artefactReward.getArtefactTypeId());

            // Artefact codes other than the three matched below keep the dead_ray_icon default.
            String iconName = "dead_ray_icon";
            switch (artefactType.code) {
                case "double_power":
                    iconName = "double_power_icon";
                    break;

                case "dynamic_shield":
                    iconName = "dynamic_shield_icon";
                    break;

                case "heal":
                    iconName = "heal_icon";
                    break;
            }

            Table artefact = new Table();
            artefact.add(new Image(profileAtlas.findRegion(iconName))).row();
            // The artefact count is prefixed with x, so a count of 2 shows as x2.
            artefact.add(new Label("x" + artefactReward.getCount(), style));
            giftTable.add(artefact);
        }


        result.add(giftTable).padTop(6).padBottom(6);
        return result;
    }

    /**
     * Energy cell: a Stack centres the energy icon over a slot frame, and the reward amount
     * appears below as x followed by the value.
     */
    private Table energy() {
        Stack stack = new Stack();
        stack.add(new Image(profileAtlas.findRegion("slot")));
        stack.add(new Container(new Image(commonAtlas.findRegion("energy_icon"))));
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("EFD774"));
        Table energy = new Table();
        energy.add(stack).row();
        energy.add(new Label("x" + resultData.getEnergy(), style));

        return energy;
    }

    /**
     * Experience cell built the same way as energy, but its amount label has no x prefix, so 150
     * experience shows as 150.
     */
    private Table xp() {
        Stack stack = new Stack();
        stack.add(new Image(profileAtlas.findRegion("slot")));
        stack.add(new Container(new Image(commonAtlas.findRegion("xp"))));
        Label.LabelStyle style = new Label.LabelStyle(assets.getFont().arialBold14, Color.valueOf("EFD774"));
        Table xp = new Table();
        xp.add(stack).row();
        xp.add(new Label("" + resultData.getExp(), style));

        return xp;
    }


}
