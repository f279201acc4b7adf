/*
 * Shows the barrack window, with one slot per unit type, the selected type's damage, armor and
 * health values with upgrade buttons, a block for resetting points, and a button to buy units.
 * Opening the window lays out the slots, selects the first one and registers for unit, avatar and
 * upgrade-list messages. Each of those messages re-runs update(), which refreshes the slots, the
 * parameters of currentUnitType, the timers and the buy button. While the window is open, act()
 * refreshes the slot timers about once a second. closeHandler() removes the message listeners, so
 * it has to run whenever the window closes.
 */
package com.garririx.game.windows.barrack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.TimeWarpData;
import com.garririx.domain.avatar.UnitData;
import com.garririx.domain.avatar.UnitTechData;
import com.garririx.domain.avatar.UnitUpgradeData;
import com.garririx.game.managers.FinanceManager;
import com.garririx.game.managers.UnitManager;
import com.garririx.game.utils.Component;
import com.garririx.game.utils.TimeUtils;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.net.Commander;
import com.garririx.storage.Storage;
import com.garririx.storage.unit.UnitTypeData;

import java.util.Iterator;

import packet.Static;
import packet.Transport;

public class BarrackWindow extends DefaultWindow implements MessageListener {
    private final WindowManager windowManager = WindowManager.getInstance();
    private TextureAtlas barrackWndAtlas = assets.get("ui/barrack.atlas");
    private TextureAtlas atlas = assets.get("ui/common.atlas");
    private Storage storage = Storage.getInstance();
    private Model model = Model.getInstance();
    private Commander commander = Commander.getInstance();

    private UnitParameterLine uplDamage;
    private UnitParameterLine uplArmor;
    private UnitParameterLine uplHealth;
    private Label hourglasText;
    private Label parametersName;
    private BarrackResetBlock barrackResetBlock;
    /**
     * Holds one slot per unit type, in storage order; updateTimer() reads the first three by
     * index.
     */
    private Array<UnitSlot> slots = new Array<UnitSlot>(3);
    /**
     * Set only through updateParams(); the upgrade buttons and the slot click check read it, so it
     * has to be set before any of them are used.
     */
    private UnitTypeData currentUnitType;
    private AvatarData avatar;
    private TimeWarpData timeWarpData;
    /**
     * Collects frame deltas in seconds until a full second has passed for the next timer refresh.
     */
    private float timeState = 0;
    private TextButton buyUnits;

    public BarrackWindow() {
        super(625, 460);
    }

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.barrack"));

        avatar = model.player.selectedAvatar;
        // Read once when the window opens; later updates keep using this time warp even if the
        // avatar's active one changes.
        timeWarpData = avatar.getActiveTimeWarp();

        float stepX = getWidth() / 3;
        float offsetX = -50f;
        for (final UnitTypeData unitType : storage.unitType.getAll()) {
            final UnitSlot unitSlot = new UnitSlot(unitType);
            // Each slot is centred within a third of the window width, and every column is shifted
            // 50 units to the left.
            unitSlot.setX(offsetX + (stepX - unitSlot.getWidth()) / 2.0f);
            unitSlot.setY(getHeight() - 120 - 100);
            unitSlot.setInactive();
            unitSlot.hideTimer();
            slots.add(unitSlot);
            unitSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Clicking the slot that is already selected does nothing; a disabled slot
                    // cannot be selected either.
                    if (unitSlot.getUnitTypeData() == currentUnitType) {
                        return;
                    }

                    if (unitSlot.isEnable()) {
                        setUnit(unitSlot);
                        unitChange(unitSlot);
                    }
                }
            });
            addActor(unitSlot);
            offsetX += stepX;
        }

        for (int i = 1; i <= 2; i++) {
            Image separator = Component.getImage(barrackWndAtlas, "unit_slot_sep");
            separator.setX(stepX * i);
            separator.setY(getHeight() - 120 - 60);
            addActor(separator);
        }

        Group parameters = new Group();
        parameters.setY(110);
        parameters.setX(35);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = assets.getFont().arialBold14;
        labelStyle.fontColor = Color.valueOf("#EFD774");

        parametersName = new Label(model.lang.format("window.barrack.unit_parameters", ""), labelStyle);
        parametersName.setY(50 + 40);
        parameters.addActor(parametersName);

        uplDamage = new UnitParameterLine("damage_icon", model.lang.get("window.barrack.damage"));
        uplDamage.setY(60);
        uplDamage.btnUp.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Exactly one of the three flags is true, naming the stat to upgrade; the window
                // itself changes only when a server message triggers update().
                commander.UnitActionUpgrade(currentUnitType.id, true, false, false);
                soundSystem.fx.play("sound/fx/27. Set_slot.mp3");

            }

        });
        parameters.addActor(uplDamage);

        uplArmor = new UnitParameterLine("armor_icon", model.lang.get("window.barrack.armor"));
        uplArmor.setY(30);
        uplArmor.btnUp.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                commander.UnitActionUpgrade(currentUnitType.id, false, true, false);
                soundSystem.fx.play("sound/fx/27. Set_slot.mp3");

            }

        });
        parameters.addActor(uplArmor);

        uplHealth = new UnitParameterLine("health_icon", model.lang.get("window.barrack.health"));
        uplHealth.setY(0);
        uplHealth.btnUp.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                commander.UnitActionUpgrade(currentUnitType.id, false, false, true);
                soundSystem.fx.play("sound/fx/27. Set_slot.mp3");

            }

        });
        parameters.addActor(uplHealth);

        Label.LabelStyle hourglasLabelStyle = new Label.LabelStyle();
        hourglasLabelStyle.font = assets.getFont().arialBold14;
        hourglasLabelStyle.fontColor = Color.valueOf("#F0E9CF");

        Image hourglas = Component.getImage(barrackWndAtlas, "hourglass_icon");
        hourglas.setY(-(15 * 2));
        parameters.addActor(hourglas);

        hourglasText = new Label(model.lang.get("window.barrack.recovery_time"), hourglasLabelStyle);
        hourglasText.setY(-(15 * 2));
        hourglasText.setX(20);
        parameters.addActor(hourglasText);

        // Border
        Image paramsBack = Component.getImage(atlas, "element_back", 5, 5, 5, 5);
        paramsBack.setX(parameters.getX() - 20);
        paramsBack.setY(parameters.getY() - 50);
        paramsBack.setWidth(370);
        paramsBack.setHeight(168);
        addActor(paramsBack);

        addActor(parameters);

        // Reset point block
        barrackResetBlock = new BarrackResetBlock();
        barrackResetBlock.setX(400);
        barrackResetBlock.setY(parameters.getY() - 50);
        barrackResetBlock.setSize(208, 168);
        addActor(barrackResetBlock);
        barrackResetBlock.resetPointBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                FinanceManager.showConfirmWindow(
                        model.lang.format("window.confirm.reset_points.message",
                                125),
                        new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                // The reset is sent only if the player has the 125 crystals shown
                                // in the confirmation; after that the window closes and its
                                // listeners are removed.
                                if (FinanceManager.checkCrystals(model.player,
                                        125)) {
                                    comander.UnitActionRemoveUpgrades(avatar.id);
                                    windowManager.closeCurrentWindow();
                                    closeHandler();
                                }
                            }
                        });

            }
        });

        buyUnits = new TextButton(model.lang.get("window.barrack.buy_now"), assets.getUi().buyButtonStyle);
        buyUnits.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                UnitManager.buyUnits();
            }
        });
        buyUnits.getLabel().setTouchable(Touchable.disabled);
        getButtonTable().add(buyUnits);
        getButtonTable().padBottom(6f);

        // Selects the first unit type, which sets currentUnitType before any handler can use it.
        setUnit(slots.get(0));

        model.addListener(this, Cmd.UpdateUnits.getCode());
        model.addListener(this, Cmd.AvatarUpdate.getCode());
        model.addListener(this, Cmd.UnitUpgradeList.getCode());


        updateTimer();

        buyUnits.setDisabled(avatar.getNumUnits() >= AvatarData.NUM_UNITS_SLOTS);
    }

    private void unitChange(UnitSlot unitSlot) {
        // Fires the event through the window's actor hierarchy, so a ChangeUnitSlotListener added
        // to this window or one of its ancestors receives it.
        fire(new ChangeUnitSlotListener.ChangeUnitSlotEvent());
    }

    @Override
    public void handleMessage(int cmdInt, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        Cmd cmd = Cmd.Enums.byInt(cmdInt);
        // Each of the three registered commands causes a full refresh; any other command is
        // ignored.
        switch (cmd) {
            case AvatarUpdate:
            case UpdateUnits:
            case UnitUpgradeList:
                update();
                break;
        }
    }

    @Override
    public void act(float delta) {
        timeState += delta;

        // The counter is reset to zero instead of having one second subtracted, so any time beyond
        // the second is dropped and the refresh interval can drift past one second.
        if (timeState >= 1) {
            timeState = 0;
            updateTimer();
        }

        super.act(delta);
    }

    /**
     * For each of the first three slots, sums the remaining build time of that slot's unfinished
     * units and shows it, or hides the timer when nothing is pending. If the avatar has no units,
     * it returns at once and the timers keep their previous state.
     */
    private void updateTimer() {
        long unitInProcess = 0;
        long lastTime = 0;

        for (int i = 0; i < 3; i++) {
            final Array<UnitData> units = avatar.units;
            if (units.size == 0) {
                return;
            }

            UnitSlot slot = slots.get(i);
            // Counted in milliseconds: full timeouts are added as timeout * 1000, and the total is
            // divided by 1000 before formatting.
            int time = 0;

            for (UnitData unit : units) {
                final long unitStartTimeMillis = unit.startTime;
                final long activationTimeMillis =
                        timeWarpData != null ? timeWarpData.activationTime : Long.MAX_VALUE;
                // The time warp's scale applies only if the unit starts, or the unit before it
                // finishes, at or after the warp's activation time; with no warp, activation is
                // Long.MAX_VALUE and the scale never applies.
                final boolean applyScale = Math.max(lastTime, unitStartTimeMillis) >= activationTimeMillis;
                final long timeout = applyScale ?
                        unit.getType().getTimeoutWithScale(
                                timeWarpData != null ? timeWarpData.getType().getSacle(): 0
                        ) : unit.getType().timeout;

                // The first unfinished unit in the list is taken as the one currently being built.
                if (!unit.isCreated && unitInProcess == 0) {
                    unitInProcess = unit.id;
                }

                if (unit.unitTypeId == slot.getUnitTypeData().id) {
                    if (!unit.isCreated) {
                        // The unit being built adds only its remaining time, while other
                        // unfinished units of this type add their full timeout. For example, with
                        // a 60 s timeout, 20 s left on the first unit and one more queued, time =
                        // 20000 + 60000 = 80000 ms, shown as 80 s.
                        if (unitInProcess == unit.id) {
                            long leftTime = unit.getLeftTime(timeout);
                            if (leftTime > 0) {
                                time += leftTime;
                            }
                            // Stores when the unit in process ends, which decides whether later
                            // units fall after the warp's activation time.
                            lastTime = unitStartTimeMillis + timeout * 1000L;
                        }  else {
                            time += timeout * 1000L;
                        }
                    }
                }
            }

            if (time > 0) {
                slot.updateTimer(TimeUtils.convertShortTime(time / 1000));
                // Once a slot shows a timer, the in-process marker is cleared, so the next slot
                // picks the first unfinished unit in the list again.
                unitInProcess = 0;
            } else {
                slot.hideTimer();
            }
        }
    }

    private void update() {
        // Refreshes the avatar's unit timing state before the slots and timers read it.
        avatar.checkTimeUnits();
        updateParams(currentUnitType);
        for (UnitSlot slot : slots) {
            slot.update();
        }

        updateTimer();

        buyUnits.setDisabled(avatar.getNumUnits() >= AvatarData.NUM_UNITS_SLOTS);
    }

    /**
     * Refreshes every slot, marks as active only the slot whose type id matches, and then shows
     * that type's parameters.
     */
    private void setUnit(UnitSlot slot) {
        for (UnitSlot s : slots) {
            s.update();

            if (s.getUnitTypeData().id != slot.getUnitTypeData().id) {
                s.setInactive();
            } else {
                s.setActive();
            }
        }

        updateParams(slot.getUnitTypeData());
    }

    /**
     * Makes the given type current and fills in its three stat lines from the base value, a tech
     * bonus and the player's upgrade points. It also sets the scaled recovery time, which upgrade
     * buttons are enabled, and the reset block's counts.
     */
    private void updateParams(UnitTypeData unitTypeData) {
        currentUnitType = unitTypeData;

        parametersName.setText(model.lang.format("window.barrack.unit_parameters", unitTypeData.name));

        // Get tech points
        int techDamage = 0;
        int techArmor = 0;
        int techHealth = 0;

        for (UnitTechData techData : avatar.unitTechs) {
            Static.StaticUnitTech techType = storage.techType.get(techData.unitTechTypeId);
            // A tech with unit type id 0 applies to every type. For each stat, the last matching
            // tech with a positive value sets the bonus, so bonuses are not added together.
            if (techType.getUnitTypeId() == 0 || techType.getUnitTypeId() == unitTypeData.id) {
                if (techType.getDamage() > 0) {
                    techDamage = techType.getDamage();
                }
                if (techType.getArmor() > 0) {
                    techArmor = techType.getArmor();
                }
                if (techType.getHealth() > 0) {
                    techHealth = techType.getHealth();
                }
            }
        }

        // Get upgrade param
        int damagePoints = 0;
        int armorPoints = 0;
        int healthPoints = 0;
        // Upgrade points are added up over every upgrade record for this unit type.
        for (UnitUpgradeData unitUpgrade : avatar.upgrades) {
            if (unitUpgrade.unitTypeId == unitTypeData.id) {
                damagePoints += unitUpgrade.damage;
                armorPoints += unitUpgrade.armor;
                healthPoints += unitUpgrade.health;
            }
        }

        // Set params
        uplDamage.updateParameters(unitTypeData.damage, techDamage, damagePoints);
        uplArmor.updateParameters(unitTypeData.armor, techArmor, armorPoints);
        uplHealth.updateParameters(unitTypeData.health, techHealth, healthPoints);

        // Scale 0 is used when there is no time warp; otherwise the warp type's scale is used.
        int timeout = unitTypeData.getTimeoutWithScale(0);
        if (timeWarpData != null) {
            timeout = unitTypeData.getTimeoutWithScale(timeWarpData.getType().getSacle());
        }
        hourglasText.setText(model.lang.get("window.barrack.recovery_time") + TimeUtils.convertShortMinutes(timeout));

        // On/off buttons
        boolean damageUpgradeAvail = damagePoints < AvatarData.MAX_NUM_UPGRADE;
        boolean armorUpgradeAvail = armorPoints < AvatarData.MAX_NUM_UPGRADE;
        boolean healthUpgradeAvail = healthPoints < AvatarData.MAX_NUM_UPGRADE;

        // With no unspent points, or an avatar below the type's minimum level, all three buttons
        // are disabled.
        if (avatar.upgradePoints > 0 && avatar.level >= unitTypeData.minLevel) {
            UnitUpgradeData upgrade = avatar.getUpgradeByUnitType(unitTypeData.id);

            // After a points reset, each stat is capped at the avatar level minus max(minLevel -
            // 1, 1). For example, minLevel 3 at level 10 gives 10 - 2 = 8, and minLevel 0 or 1 at
            // level 10 gives 10 - 1 = 9.
            if (avatar.pointReset) {
                int unitTypeLevel = unitTypeData.minLevel > 0 ? unitTypeData.minLevel - 1 : 0;
                int unitTypeGreaterLevel = unitTypeLevel > 0 ? unitTypeLevel : 1;
                int maxPoints = avatar.level - unitTypeGreaterLevel;
                uplDamage.btnUp.setDisabled(damagePoints >= maxPoints || !damageUpgradeAvail);
                uplArmor.btnUp.setDisabled(armorPoints >= maxPoints || !armorUpgradeAvail);
                uplHealth.btnUp.setDisabled(healthPoints >= maxPoints || !healthUpgradeAvail);

            } else {
                // Without a reset, a stat can be raised only while this type's upgrade record has
                // 0 in that stat. With no record, only the maximum applies.
                if (upgrade != null) {
                    uplDamage.btnUp.setDisabled(!(upgrade.damage == 0) || !damageUpgradeAvail);
                    uplArmor.btnUp.setDisabled(!(upgrade.armor == 0) || !armorUpgradeAvail);
                    uplHealth.btnUp.setDisabled(!(upgrade.health == 0) || !healthUpgradeAvail);
                } else {
                    uplDamage.btnUp.setDisabled(!damageUpgradeAvail);
                    uplArmor.btnUp.setDisabled(!armorUpgradeAvail);
                    uplHealth.btnUp.setDisabled(!healthUpgradeAvail);
                }
            }
        } else {
            uplDamage.btnUp.setDisabled(true);
            uplArmor.btnUp.setDisabled(true);
            uplHealth.btnUp.setDisabled(true);
        }

        // The used count is the sum over all three stats for this type, and avail is the avatar's
        // unspent points.
        int used = damagePoints + armorPoints + healthPoints;
        int avail = avatar.upgradePoints;
        barrackResetBlock.update(avail, used);
    }

    /**
     * Returns the first slot whose type id matches, or null if there is none.
     */
    public UnitSlot getUnitSlotByType(long typeId) {
        for (UnitSlot slot : slots) {
            if (slot.getUnitTypeData().id == typeId) {
                return slot;
            }
        }

        return null;
    }

    public UnitTypeData getCurrentUnitType() {
        return currentUnitType;
    }

    public ImageButton getCloseButton() {
        return closeButton;
    }

    public TextButton getBuyButton() {
        return buyUnits;
    }

    @Override
    public void closeHandler() {
        // Removes the registrations made in openHandler(), so server messages no longer refresh a
        // closed window.
        model.removeListeners(this);

        super.closeHandler();
    }

    /**
     * Passes ChangeUnitSlotEvent instances to changed() with the event's target and ignores every
     * other event type. handle() returns false even after calling changed(), so the event is never
     * reported as handled.
     */
    public static abstract class ChangeUnitSlotListener implements EventListener {
        @Override
        public boolean handle(Event e) {
            if (!(e instanceof ChangeUnitSlotEvent)) {
                return false;
            }

            ChangeUnitSlotEvent event = (ChangeUnitSlotEvent) e;
            changed(event, e.getTarget());

            return false;
        }

        public abstract void changed(ChangeUnitSlotEvent event, Actor actor);

        public static class ChangeUnitSlotEvent extends Event {
        }
    }
}
