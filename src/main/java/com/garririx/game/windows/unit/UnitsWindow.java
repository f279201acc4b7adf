/*
 * Shows the selected avatar's unit slots and how far along the unit being produced is. Opening the
 * window builds one reusable slot per unit position, starts a one-second repeating task, and adds
 * a buy button while the army is not full. The update method refills the slots from the avatar and
 * chooses the current unit. It runs once on open and again on every UpdateUnits message. The timer
 * callback then redraws the progress text from the shared timeWarp and currentUnit fields. Closing
 * cancels the task and drops the listener.
 */
package com.garririx.game.windows.unit;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.TimeWarpData;
import com.garririx.domain.avatar.UnitData;
import com.garririx.game.managers.UnitManager;
import com.garririx.game.utils.StringUtils;
import com.garririx.game.windows.DefaultWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;

import packet.Transport;

public class UnitsWindow extends DefaultWindow implements MessageListener {

    /**
     * Created once per opening, with one entry per slot position. Later updates reuse these actors
     * and only change their content.
     */
    private Array<UnitSlot> slots;

    private TimeWarpData timeWarp;
    /**
     * The first not-yet-created unit in the avatar's unit list, or null when there is none. The
     * timer shows live progress only for this unit.
     */
    private UnitData currentUnit;

    private Table main;

    private Timer.Task task;

    @Override
    public void openHandler() {
        setTitle(model.lang.get("window.units"));
        padBottom(0);

        // The Array capacity only sets the initial storage. The loop below fills it to
        // NUM_UNITS_SLOTS entries, so onTimer and update can index every position.
        slots = new Array<>(AvatarData.NUM_UNITS_SLOTS);

        main = new Table();
        main.pad(10, 20, 10, 20);
        main.defaults().space(30);
        getContentTable().add(main);

        for (int i = 0; i < AvatarData.NUM_UNITS_SLOTS; i++) {
            UnitSlot slot = new UnitSlot();
            slot.pack();
            slots.add(slot);
        }

        AvatarData avatar = model.player.selectedAvatar;
        // This is read only once per opening. A time warp activated while the window is open is
        // not seen by onTimer until the window is reopened.
        timeWarp = avatar.getActiveTimeWarp();

        // The delay is 0 and the interval is 1 second, so onTimer runs right away and then every
        // second until it is cancelled in update or closeHandler.
        task = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                onTimer();
            }
        }, 0, 1);

        if (avatar.getNumUnits() < AvatarData.NUM_UNITS_SLOTS) {
            TextButton buyUnits = new TextButton(model.lang.get("window.barrack.buy_now"), assets.getUi().buyButtonStyle);
            buyUnits.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The window is closed before the purchase starts, which also cancels the
                    // timer and unregisters the listener.
                    closeHandler();
                    UnitManager.buyUnits();
                }
            });

            getButtonTable().add(buyUnits);
            getButtonTable().padBottom(6);
        }

        storage.unitType.calcFullParameters(avatar);
        update();

        // The listener is registered after the first update. Any later UpdateUnits message only
        // rebuilds the slots; it does not restart the timer.
        model.addListener(this, Cmd.UpdateUnits.getCode());
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        update();
    }

    public void update() {
        AvatarData avatar = model.player.selectedAvatar;
        Array<UnitData> units = avatar.units;
        boolean armyIsCompleted = avatar.getNumUnits() == AvatarData.NUM_UNITS_SLOTS;

        main.clear();

        currentUnit = null;
        for (int i = 0; i < AvatarData.NUM_UNITS_SLOTS; i++) {
            UnitSlot slot = slots.get(i);

            // Slot numbers stored on units start at 1, so table position 0 holds the unit whose
            // slot is 1.
            UnitData unitData = findUnitBySlot(i + 1);
            if (unitData != null) {
                slot.setUnit(unitData);
            } else {
                slot.empty();
            }
            main.add(slot).minSize(130, 286).fillY();

            // currentUnit is chosen by index in the units list, not by slot number. The first
            // entry with isCreated false wins.
            if (currentUnit == null && i < units.size) {
                if (units.get(i).isCreated == false) {
                    currentUnit = units.get(i);
                }
            }
        }

        if (armyIsCompleted) {
            // With every slot filled, nothing is left to count down. The task stops, and one last
            // onTimer call draws the final texts.
            task.cancel();
            onTimer();
        }
    }

    private void onTimer() {
        boolean hasUnitInProcess = false;
        long lastTime = 0;

        for (int i = 0; i < AvatarData.NUM_UNITS_SLOTS; i++) {
            UnitSlot slot = slots.get(i);

            if (slot.hasUnit()) {
                UnitData unit = slot.getUnit();

                if (unit.isCreated) {
                    slot.setProgressText("100 %");
                } else {
                    slot.setProgressText("00 %");
                }

                // Once a slot has shown live progress, every later slot shows "00 %", and its
                // timing is not evaluated.
                if(hasUnitInProcess){
                    slot.setProgressText("00 %");
                }else {
                    long unitStartTimeMillis = unit.startTime;
                    long activationTimeMillis = Long.MAX_VALUE;
                    if (timeWarp != null) {
                        activationTimeMillis = timeWarp.activationTime;
                    }
                    // The time warp scale applies only if this unit started after the warp was activated
                    boolean applyScale = Math.max(lastTime, unitStartTimeMillis) >= activationTimeMillis;
                    long timeout;

                    if (applyScale) {
                        timeout = unit.getType().getTimeoutWithScale(timeWarp != null ? timeWarp.getType().getSacle() : 0);
                    } else {
                        timeout = unit.getType().timeout;
                    }

                    float leftTime = unit.getLeftTime(timeout);
                    float totalTime = timeout * 1000L;

                    if (unit == currentUnit && leftTime >= 0) {
                        // A remaining time of exactly 0 is raised to 1, so the conversion never
                        // receives zero for the unit still shown as in progress.
                        if (leftTime == 0) {
                            leftTime = 1;
                        }

                        slot.setProgressText(StringUtils.convertToPercent(leftTime, totalTime));
                        hasUnitInProcess = true;
                    }
                    // This is the end time of this unit, in milliseconds. The next slot uses it as
                    // its earliest possible start.
                    lastTime = unitStartTimeMillis + timeout * 1000L;
                }

            }
        }
    }

    /**
     * Returns the first unit whose slot equals the given number, or null if that position is
     * empty.
     */
    private UnitData findUnitBySlot(int slot) {
        AvatarData avatar = model.player.selectedAvatar;
        for (UnitData unit : avatar.units) {
            if (unit.slot == slot) {
                return unit;
            }
        }

        return null;
    }

    @Override
    public void closeHandler() {
        task.cancel();
        model.removeListeners(this);
        super.closeHandler();
    }
}
