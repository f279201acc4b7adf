/*
 * Runs the player's side of one battle round on a scene2d group: the opponent's units stand in the
 * top row and the player's in the bottom row, at most three each. Touch input pairs a bottom unit
 * with a top target in one of two attack lines, and can also place a pending artefact on a unit
 * through its slot. sendAttackRequest turns the finished lines and the placed artefact into one
 * server command and locks input. parseAttackUnit then replays the server's result in order:
 * artefact effects, then unit attacks (queue event 11), then damage numbers (queue event 12), then
 * deaths, reactivation and unlocking. Events 10, 13, 14 and 15 on the shared dispatcher report
 * selection, round end and artefact use to listeners. init must run before any touch or request,
 * because both read the avatars and unit arrays it fills.
 */
package com.garririx.game.battle;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.ArtefactData;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.UnitData;
import com.garririx.events.EventDispatcher;
import com.garririx.events.EventListener;
import com.garririx.game.battle.units.Unit;
import com.garririx.game.battle.units.UnitArtefactSlot;
import com.garririx.game.battle.units.UnitFarn;
import com.garririx.game.battle.units.UnitHamer;
import com.garririx.game.battle.units.UnitHavy;
import com.garririx.game.screens.shaker.ScreenShaker;
import com.garririx.game.utils.Assets;
import com.garririx.net.Commander;
import com.garririx.storage.Storage;
import com.garririx.storage.avatar.ArtefactType;
import com.garririx.storage.unit.UnitTypeData;

import java.util.Iterator;
import java.util.List;

import packet.Battle;

/**
 * Every InputProcessor method returns false, so touches are handled here and still reach any
 * processor after this one in a multiplexer.
 */
public class Battlefield extends Group implements InputProcessor, EventListener<Boolean> {

    private static final String TAG = Battlefield.class.getSimpleName();

    private final Assets assets = Assets.getInstance();
    private final Storage storage = Storage.getInstance();
    private final Commander commander = Commander.getInstance();
    private final Model model = Model.getInstance();

    /**
     * Emits 10 (true when an attack line is finished, false when the last one is cleared), 13 when
     * the round's damage animation ends, 14 on an artefact slot tap (true placed, false removed)
     * and 15 when an artefact is spent.
     */
    private final EventDispatcher<Boolean> dispatcher = new EventDispatcher<>();
    public final ScreenShaker screenShaker;
    private final SkeletonRenderer skeletonRenderer;
    /**
     * Reused by every touchDown so hit tests don't allocate a new Vector3 each time; z stays 0.
     */
    private final Vector3 point = new Vector3();
    /**
     * Holds only the units alive when init ran, and dead slots get no entry, so an array can have
     * fewer than three units and its order need not match slot order.
     */
    private Array<Unit> topUnits = new Array<>(3);
    private Array<Unit> bottomUnits = new Array<>(3);
    /**
     * Indexed by unit.index, which is slot minus one, so slot 1 maps to the leftmost column.
     */
    private Array<Vector2> topUnitPositions = new Array<>(3);
    private Array<Vector2> bottomUnitPositions = new Array<>(3);
    /**
     * Exactly two lines are created; currentLineAttackIndex marks the one that touches are
     * currently building or editing.
     */
    private Array<LineAttack> lineAttackList = new Array<>(2);
    private int currentLineAttackIndex;
    /**
     * Counts finished lines, those with both a first and a second unit; it goes up only when a
     * target is picked and down only when a finished line is cleared.
     */
    private int numSelected;
    private AvatarData avatar;
    private AvatarData opponent;
    private ArtefactAnimationQueue artefactsAnimationQueue;
    private ArtefactData artefact;
    private UnitAnimationQueue unitAnimationQueue;
    /**
     * Set by sendAttackRequest and cleared only when the damage queue completes, so a second
     * request can't be sent while a round is still playing out.
     */
    private boolean lockInteractive;
    /**
     * True from setArtefact(active) until a slot tap places the artefact or the slot overlay is
     * hidden.
     */
    private boolean artefactMode;
    /**
     * Last unit given the pending artefact, so turning the artefact off in setArtefact can take it
     * back.
     */
    private Unit unitArtefact;
    private AnimationQueue animationHPQueue;

    public Battlefield(OrthographicCamera camera, Viewport viewport) {
        screenShaker = new ScreenShaker(camera);
        skeletonRenderer = new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(true);

        // Column x is 184 + 288 * i, giving 184, 472 and 760; bottom row y is 90 and top row y is
        // 90 + 255 = 345.
        int firstColumnX = 184;
        int bottomRowY = 90;
        int columnSpacing = 288;
        int rowSpacing = 255;

        for (int i = 0; i < 3; i++) {
            bottomUnitPositions.add(
                    new Vector2(firstColumnX + columnSpacing * i, bottomRowY)
            );
            topUnitPositions.add(
                    new Vector2(firstColumnX + columnSpacing * i, bottomRowY + rowSpacing)
            );
        }

        // Size is 3 * 288 = 864 by 2 * 255 = 510.
        setWidth(columnSpacing * 3);
        setHeight(rowSpacing * 2);

        artefactsAnimationQueue = new ArtefactAnimationQueue();
        // Event 11 from the artefact queue and event 12 from the unit queue both go to onEvent,
        // which chains the next stage of playback.
        artefactsAnimationQueue.getDispatcher().addListener(11, this);
        addActor(artefactsAnimationQueue);

        unitAnimationQueue = new UnitAnimationQueue();
        unitAnimationQueue.getDispatcher().addListener(12, this);
        addActor(unitAnimationQueue);

        // No dispatcher listener here; onEvent gives it a completion callback each round instead.
        animationHPQueue = new AnimationQueue();

        addActor(animationHPQueue);
    }

    /**
     * Lines are added before units, and scene2d draws children in the order they were added, so
     * units are drawn over the attack lines. A fractionId of 1 picks the oseon skins.
     */
    public void init(AvatarData avatar, AvatarData opponent) {
        this.avatar = avatar;
        this.opponent = opponent;

        createLineAttack();

        topUnits = createUnits(opponent.units, Unit.UnitState.TOP, topUnitPositions, opponent.fractionId == 1);
        bottomUnits = createUnits(avatar.units, Unit.UnitState.BOTTOM, bottomUnitPositions, avatar.fractionId == 1);

    }

    /**
     * Linear search by slot; returns null for a slot that had no living unit at init.
     */
    public Unit getTopUnitBySlot(int slot) {
        for (Unit unit : topUnits) {
            if (unit.unitData.slot == slot) {
                return unit;
            }
        }

        return null;
    }

    public Unit getBottomUnitBySlot(int slot) {
        for (Unit unit : bottomUnits) {
            if (unit.unitData.slot == slot) {
                return unit;
            }
        }

        return null;
    }

    /**
     * Runs when a slot is tapped. In artefact mode it attaches the pending artefact to the tapped
     * unit and dispatches 14 true. Otherwise it takes the unit's artefact off and dispatches 14
     * false.
     */
    protected void removeArtefact(Unit unit) {
        if (artefactMode) {
            unitArtefact = unit;
            addUnitArtefact(unit, artefact);

            artefactMode = false;

            dispatcher.dispatch(14, true);
        }
        else {
            unit.removeArtefact();

            dispatcher.dispatch(14, false);
        }
    }

    /**
     * Turning off takes the artefact back from the last unit that got it and hides every slot.
     * Turning on shows slots only on living units: the player's own row for shield, power and
     * heal, the enemy row for dead_ray. Any other code shows no slots but still enters artefact
     * mode.
     */
    public void setArtefact(ArtefactData artefact, boolean active) {
        if (!active) {
            if (unitArtefact != null) {
                unitArtefact.removeArtefact();
            }

            this.artefact = null;
            artefactMode = false;

            hideAllArtefactSlots(false);
            return;
        }

        ArtefactType artefactType = storage.artefactType.get(artefact.artefactTypeId);
        switch (artefactType.code) {
            case "dynamic_shield":
            case "double_power":
            case "heal":
                showArtefactSlots(bottomUnits);
                break;
            case "dead_ray":
                showArtefactSlots(topUnits);
                break;
        }

        this.artefact = artefact;
        artefactMode = true;
    }

    private void addUnitArtefact(Unit unit, ArtefactData artefact) {
        unit.setArtefact(artefact);
        // Passing true leaves the slot showing on the unit that now carries the artefact, so a
        // later tap can take it off again.
        hideAllArtefactSlots(true);
    }

    /**
     * When checkArtefact is true, units that already carry an artefact keep their slot visible. In
     * every case the method also leaves artefact mode.
     */
    private void hideAllArtefactSlots(boolean checkArtefact) {
        for (Unit unit : topUnits) {
            if (checkArtefact && unit.getArtefact() != null) {
                continue;
            }

            unit.hideArtefactSlot();
        }

        for (Unit unit : bottomUnits) {
            if (checkArtefact && unit.getArtefact() != null) {
                continue;
            }

            unit.hideArtefactSlot();
        }

        artefactMode = false;
    }

    private void showArtefactSlots(Array<Unit> units) {
        for (Unit unit : units) {
            if (unit.unitData.isAlive) {
                unit.showArtefactSlot();
            }
        }
    }

    /**
     * Both lines start hidden; touchDown shows a line only once it has a target.
     */
    private void createLineAttack() {
        currentLineAttackIndex = 0;
        for (int i = 0; i < 2; i++) {
            LineAttack line = new LineAttack(skeletonRenderer);
            line.setVisible(false);
            lineAttackList.add(line);

            addActor(line);
        }
    }

    /**
     * The order units are added follows the sorted data, and that order is the draw order. Units
     * not alive in the data get no actor at all.
     */
    private Array<Unit> createUnits(Array<UnitData> data, Unit.UnitState state, Array<Vector2> positions, boolean isOseon) {

        // сортируем юнитов технически, для отрисовки
        data.sort();

        Array<Unit> units = new Array<>(3);
        SkeletonData skeletonData;

        for (int i = 0; i < data.size; i++) {

            UnitData unitData = data.get(i);
            UnitTypeData unitTypeData = storage.unitType.get(unitData.unitTypeId);


            if (unitData.isAlive) {
                Unit unit = null;

                switch (unitTypeData.code) {
                    case "farn":

                        String farnSkin;
                        if (isOseon) {
                            // Top units use the _f skin and bottom units the _b skin; the oseon
                            // folder is used for fraction 1.
                            farnSkin = state.equals(Unit.UnitState.TOP) ? "units/oseon/unit_FAR_ALL_f.json"
                                    : "units/oseon/unit_FAR_ALL_b.json";
                        } else {
                            farnSkin = state.equals(Unit.UnitState.TOP) ? "units/unit_FAR_ALL_f.json"
                                    : "units/unit_FAR_ALL_b.json";
                        }

                        skeletonData = assets.get(farnSkin);
                        unit = new UnitFarn(skeletonRenderer, skeletonData);
                        break;
                    case "hamer":

                        String hamerSkin;
                        if (isOseon) {
                            hamerSkin = state.equals(Unit.UnitState.TOP) ? "units/oseon/unit_CLOSE_ALL_f.json"
                                    : "units/oseon/unit_CLOSE_ALL_b.json";
                        } else {
                            hamerSkin = state.equals(Unit.UnitState.TOP) ? "units/unit_CLOSE_ALL_f.json"
                                    : "units/unit_CLOSE_ALL_b.json";
                        }

                        skeletonData = assets.get(hamerSkin);
                        unit = new UnitHamer(skeletonRenderer, skeletonData);
                        break;
                    case "havy":

                        String havySkin;
                        if (isOseon) {
                            havySkin = state.equals(Unit.UnitState.TOP) ? "units/oseon/unit_HEAVY_ALL_f.json"
                                    : "units/oseon/unit_HEAVY_ALL_b.json";
                        } else {
                            havySkin = state.equals(Unit.UnitState.TOP) ? "units/unit_HEAVY_ALL_f.json"
                                    : "units/unit_HEAVY_ALL_b.json";
                        }

                        skeletonData = assets.get(havySkin);
                        unit = new UnitHavy(skeletonRenderer, skeletonData);
                        break;
                }

                unit.setScreenShaker(screenShaker);
                unit.unitData = unitData;
                unit.unitState = state;
                unit.updateParameters();
                // Slot 2, for example, gives index 1 and position x 472, at y 90 at the bottom or
                // 345 at the top.
                unit.index = unitData.slot - 1;
                unit.setPosition(positions.get(unit.index).x, positions.get(unit.index).y);
                // Puts the new unit in its idle pose before it is shown.
                unit.stand();

                addActor(unit);
                units.add(unit);
            }

        }

        return units;
    }


    /**
     * True only when the unit attack queue is empty and every unit, on both sides, has finished
     * both its current animation and its death animation.
     */
    public boolean isAnimationFinished() {

        if (unitAnimationQueue.hasAnimation()) {
            return false;
        } else {

            for (Unit unit : bottomUnits) {
                if (!unit.isAnimationFinished || !unit.isDieAnimationFinished) {
                    return false;
                }
            }


            for (Unit unit: topUnits) {
                if (!unit.isAnimationFinished || !unit.isDieAnimationFinished) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Deactivates every unit, dead or alive, while activateUnits below wakes only the living ones.
     */
    private void deactivateUnits() {
        for (Unit unit : bottomUnits) {
            unit.deactivate();
        }

        for (Unit unit : topUnits) {
            unit.deactivate();
        }
    }

    public void activateUnits() {
        for (Unit unit : bottomUnits) {
            if (unit.unitData.isAlive) {
                unit.activate();
            }
        }


        for (Unit unit : topUnits) {
            if (unit.unitData.isAlive) {
                unit.activate();
            }
        }
    }


    /**
     * The lists ending in 1 belong to the bottom (player) side and those ending in 2 to the top
     * side. Each attack is queued with a flag that is true when its target takes no action of its
     * own this round, meaning it has no attack and no non-heal artefact on it.
     */
    public void parseAttackUnit(List<Battle.UnitAttackDto> attackUnit1, List<Battle.UnitAttackDto> attackUnit2,
                                List<Battle.UseArtefactDto> useArtefacts1, List<Battle.UseArtefactDto> useArtefacts2) {

        for (Battle.UnitAttackDto unitAttack : attackUnit1) {
            Unit unit = getUnitById(bottomUnits, unitAttack.getUnitId());
            Unit unitTarget = getUnitById(topUnits, unitAttack.getUnitTargetId());

            unitAnimationQueue.addUnitAnimation(unit, unitTarget, !hasActionUnit(attackUnit2, useArtefacts2, unitTarget.unitData.id));
        }

        for (Battle.UnitAttackDto unitAttack : attackUnit2) {
            Unit unit = getUnitById(topUnits, unitAttack.getUnitId());
            Unit unitTarget = getUnitById(bottomUnits, unitAttack.getUnitTargetId());

            unitAnimationQueue.addUnitAnimation(unit, unitTarget, !hasActionUnit(attackUnit1, useArtefacts1, unitTarget.unitData.id));
        }

        ArtefactType artefactType = null;
        ArtefactAnimation effect = null;

        for (Battle.UseArtefactDto useArtefact : useArtefacts1) {
            // An artefact can sit on a unit on either side (dead_ray goes on an enemy), so the
            // bottom row is searched first and then the top row.
            Unit unit = getUnitById(bottomUnits, useArtefact.getUnitId());

            if (unit == null) {
                unit = getUnitById(topUnits, useArtefact.getUnitId());
            }

            artefactType = storage.artefactType.get(useArtefact.getArtefactTypeId());
            effect = ArtefactAnimation.getArtefactAnimation(artefactType.code);
            effect.artefact = artefactType;
            effect.unit = unit;

            // The effect's own coordinates are treated as an offset from the unit it plays on.
            effect.setX(effect.getX() + unit.getX());
            effect.setY(effect.getY() + unit.getY());

            addActor(effect);
            artefactsAnimationQueue.addArtefactAnimation(effect);
        }

        for (Battle.UseArtefactDto useArtefact : useArtefacts2) {
            Unit unit = getUnitById(bottomUnits, useArtefact.getUnitId());

            if (unit == null) {
                unit = getUnitById(topUnits, useArtefact.getUnitId());
            }

            artefactType = storage.artefactType.get(useArtefact.getArtefactTypeId());
            effect = ArtefactAnimation.getArtefactAnimation(artefactType.code);
            effect.artefact = artefactType;
            effect.unit = unit;

            effect.setX(effect.getX() + unit.getX());
            effect.setY(effect.getY() + unit.getY());

            addActor(effect);
            artefactsAnimationQueue.addArtefactAnimation(effect);
        }

        // Clears the player's selections, since this round's commands have already been sent.
        for (int i = 0; i < 2; i++) {
            LineAttack line = lineAttackList.get(i);
            line.setVisible(false);
            line.clear();
        }

        numSelected = 0;

        deactivateUnits();

        // Artefact effects play first, and the event 11 they raise when done starts the unit
        // queue. With no artefacts, the unit queue starts directly. With neither, no queue is
        // started here.
        if (artefactsAnimationQueue.hasAnumation()) {
            artefactsAnimationQueue.start();
        }
        else if (unitAnimationQueue.hasAnimation()) {
            unitAnimationQueue.start();
        }
    }

    /**
     * True when the unit attacks this round, or when it carries an artefact other than heal.
     */
    public boolean hasActionUnit(List<Battle.UnitAttackDto> attackUnit,
                                 List<Battle.UseArtefactDto> useArtefacts, long unitId) {
        for (Battle.UnitAttackDto unitAttack : attackUnit) {
            if (unitAttack.getUnitId() == unitId) {
                return true;
            }
        }

        for (Battle.UseArtefactDto useArtefact : useArtefacts) {
            ArtefactType artefactType = storage.artefactType.get(useArtefact.getArtefactTypeId());

            if (useArtefact.getUnitId() == unitId && !artefactType.code.equals("heal")) {
                return true;
            }
        }

        return false;
    }

    private Unit getUnitById(Array<Unit> units, long unitId) {
        for (Unit unit : units) {
            if (unit.unitData.id == unitId) {
                return unit;
            }
        }

        return null;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Three things can happen: a tap on an own unit starts or cancels a line, a tap on an enemy
     * finishes the current line, and, separately, a tap on an artefact slot places or removes an
     * artefact.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector2 localPoint = new Vector2(screenX, screenY);
        screenToLocalCoordinates(localPoint);
        point.set(localPoint.x, localPoint.y, 0);

        Unit unit = getUnitByPoint(bottomUnits, point);
        if (unit != null) {

            if (unit.lineIndex == -1) {
                int lineIndex = -1;

                if (lineAttackList.get(0).hasUnits() && lineAttackList.get(1).firstUnit == null) {
                    lineIndex = 1;
                }
                else {
                    lineIndex = 0;
                }

                if (lineAttackList.get(lineIndex).firstUnit != null) {
                    return false;
                }

                currentLineAttackIndex = lineIndex;

                // The unit is selected only while finished lines are still under the limit from
                // availableSelectNum.
                if (numSelected < availableSelectNum()) {
                    lineAttackList.get(currentLineAttackIndex).firstUnit = unit;
                    unit.lineIndex = currentLineAttackIndex;
                    unit.select();
                }
            }
            else {
                // Tapping a unit that is already in a line: an unfinished line elsewhere is
                // dropped first, then the unit's own line is cleared, which works as a deselect
                // toggle.
                LineAttack lastLineAttack = lineAttackList.get(currentLineAttackIndex);
                if (currentLineAttackIndex != unit.lineIndex && lastLineAttack.firstUnit != null &&
                        lastLineAttack.secondUnit == null) {
                    clearLineAttack(lineAttackList.get(currentLineAttackIndex));
                }

                currentLineAttackIndex = unit.lineIndex;

                if (numSelected < availableSelectNum() && lineAttackList.get(currentLineAttackIndex).firstUnit == null) {
                    return false;
                }

                clearLineAttack(lineAttackList.get(unit.lineIndex));

                // Reports that nothing is selected any more once the last finished line is
                // cleared.
                if (numSelected == 0) {
                    getDispatcher().dispatch(10, false);
                }
            }

        }
        else {

            unit = getUnitByPoint(topUnits, point);
            if (unit != null) {
                LineAttack lineAttack = lineAttackList.get(currentLineAttackIndex);

                // Finishes the current line only if it has an attacker, has no target yet, and the
                // limit isn't reached.
                if (numSelected < availableSelectNum() && lineAttack.firstUnit != null && lineAttack.secondUnit == null) {
                    unit.select();
                    lineAttack.secondUnit = unit;
                    lineAttack.setVisible(true);
                    // The line is drawn from 130 above the attacker's origin.
                    lineAttack.setPosition(lineAttack.firstUnit.getX(), lineAttack.firstUnit.getY() + 130);

                    // Direction is the attacker's column minus the target's column; attacker
                    // column 0 against target column 2 gives -2.
                    lineAttack.setDirect(lineAttack.firstUnit.index - unit.index);

                    numSelected++;

                    getDispatcher().dispatch(10, true);
                }
            }

        }

        // This check runs whatever happened above. It assumes a slot's parent is a Unit.
        Actor actor = hit(localPoint.x, localPoint.y, true);
        if (actor instanceof UnitArtefactSlot) {
            UnitArtefactSlot slot = (UnitArtefactSlot) actor;
            Unit hitUnit = (Unit) slot.getParent();
            if ( hitUnit != null) {
                removeArtefact(hitUnit);
            }
        }

        return false;
    }

    /**
     * Plays die only for units the data marks dead that haven't played it yet, so calling this
     * again is harmless.
     */
    private void runDeathAnimation() {
        for (Unit unit : bottomUnits) {
            if (!unit.unitData.isAlive && !unit.isDead) {
                unit.die();
            }
        }

        for (Unit unit : topUnits) {
            if (!unit.unitData.isAlive && !unit.isDead) {
                unit.die();
            }
        }
    }


    /**
     * Only finished lines are sent. For the artefact, the top row is searched before the bottom
     * row, and the first unit found carrying one is used; the artefact is then taken off the unit
     * and the pending artefact is cleared.
     */
    public void sendAttackRequest() {

        if (lockInteractive) {
            return;
        }

        lockInteractive = true;

        deactivateUnits();

        Battle.BattleActionAttack.Builder battleActionAttack = Battle.BattleActionAttack.newBuilder();

        LineAttack line;
        for (int i = 0; i < 2; i++) {
            line = lineAttackList.get(i);

            if (line.firstUnit == null || line.secondUnit == null) {
                continue;
            }

            Battle.UnitAttackDto.Builder unitAttack = Battle.UnitAttackDto.newBuilder();
            unitAttack.setUnitId(line.firstUnit.unitData.id);
            unitAttack.setUnitTargetId(line.secondUnit.unitData.id);

            battleActionAttack.addUnitsAttack(unitAttack);
        }

        if (artefact != null) {
            Battle.UseArtefactDto.Builder useArtefact = null;

            for (Unit unit : topUnits) {
                if (unit.getArtefact() == null) {
                    continue;
                }

                useArtefact = Battle.UseArtefactDto.newBuilder();
                useArtefact.setUnitId(unit.unitData.id);
                useArtefact.setArtefactTypeId(unit.getArtefact().artefactTypeId);
                artefact = null;

                unit.removeArtefact();
                break;
            }

            if (artefact != null) {
                for (Unit unit : bottomUnits) {
                    if (unit.getArtefact() == null) {
                        continue;
                    }

                    useArtefact = Battle.UseArtefactDto.newBuilder();
                    useArtefact.setUnitId(unit.unitData.id);
                    useArtefact.setArtefactTypeId(unit.getArtefact().artefactTypeId);
                    artefact = null;

                    unit.removeArtefact();
                    break;
                }
            }

            if (useArtefact != null) {
                battleActionAttack.addUseArtefacts(useArtefact);

                // The player's stock of that artefact type is decremented as soon as it is sent,
                // before the server replies.
                model.player.selectedAvatar.decrementArtefacts(useArtefact.getArtefactTypeId());
                dispatcher.dispatch(15, true);
            }
        }

        commander.BattleActionAttack(battleActionAttack);
    }

    /**
     * firstUnit must not be null here. numSelected drops only when the line was finished, matching
     * the increment made when its target was picked.
     */
    private void clearLineAttack(LineAttack lineAttack) {
        lineAttack.firstUnit.unselect();
        lineAttack.firstUnit.lineIndex = -1;
        if (lineAttack.secondUnit != null) {
            lineAttack.secondUnit.unselect();
            numSelected--;
        }

        lineAttack.clear();
        lineAttack.setVisible(false);
    }

    /**
     * One fewer than the smaller count of living units, but at least 1: 3 against 2 gives 1, 3
     * against 3 gives 2, and 1 against 3 gives 0, which is raised to 1.
     */
    private int availableSelectNum() {
        int min = Math.min(avatar.getNumAliveUnits(), opponent.getNumAliveUnits()) - 1;
        if (min == 0) {
            min = 1;
        }

        return min;
    }

    /**
     * Dead units are skipped, so a dying unit can't be picked; the first unit whose bounds contain
     * the point wins.
     */
    private Unit getUnitByPoint(Array<Unit> units, Vector3 point) {
        for (Unit u : units) {
            if (!u.isDead && u.contains(point.x, point.y)) return u;
        }
        return null;
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }


    public EventDispatcher<Boolean> getDispatcher() {
        return dispatcher;
    }


    /**
     * 11 means the artefact effects are done, so the unit attacks start. 12 means the attacks are
     * done, so damage numbers are shown.
     */
    @Override
    public void onEvent(int type, Boolean data) {
        switch (type) {
            case 11:
                unitAnimationQueue.start();
                break;
            case 12:

                // Runs once the damage queue empties: deaths play, living units are reactivated,
                // input is unlocked and 13 tells listeners the round is over.
                animationHPQueue.setColmpleteListener(new AnimationQueue.ColmpleteListener() {
                    @Override
                    public void complete() {
                        runDeathAnimation();
                        activateUnits();

                        lockInteractive = false;

                        dispatcher.dispatch(13, true);
                    }
                });

                animationHPQueue.add(new AnimationQueue.Animation() {

                    @Override
                    public void start() {
                        for (Unit unit : topUnits) {
                            // Only negative damage values are shown, as damage taken.
                            if (unit.unitData.getDamageDone() < 0) {
                                unit.showDamage(unit.unitData.getDamageDone());
                            }
                        }
                        for (Unit unit : bottomUnits) {
                            if (unit.unitData.getDamageDone() < 0) {
                                unit.showDamage(unit.unitData.getDamageDone());
                            }
                        }
                    }

                    @Override
                    public boolean isComplete() {
                        // Reports complete at once, so the queue can finish right after showing
                        // the numbers.
                        return true;
                    }
                });

                animationHPQueue.start();

                break;
        }
    }
}
