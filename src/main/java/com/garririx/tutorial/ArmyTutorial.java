/*
 * Walks the player through the army tutorial on the map screen. It keeps a queue of actors the
 * player must tap, draws a pointer over the head of that queue and blocks other touches. Progress
 * comes from window-opened events (barrack and warning windows), unit-update messages from the
 * model and taps on the current target. Each of these can call nextStep, which reads the avatar's
 * current tutorial step, queues targets for it and advances the step id. The constructor registers
 * the listeners, and dispose must be called to detach them.
 */
package com.garririx.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.AvatarTutorialData;
import com.garririx.domain.avatar.UnitData;
import com.garririx.events.EventListener;
import com.garririx.game.maps.TutorialPoint;
import com.garririx.game.maps.buildings.Building;
import com.garririx.game.screens.MapScreen;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.GameWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.barrack.BarrackWindow;
import com.garririx.game.windows.barrack.UnitSlot;
import com.garririx.game.windows.tutorial.TutorialWindow;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.storage.Storage;
import com.garririx.storage.tutorial.TutorialData;
import com.garririx.storage.tutorial.TutorialStepData;
import com.garririx.storage.unit.UnitTypeData;

import packet.Transport;

public class ArmyTutorial extends InputAdapter implements Disposable, MessageListener {
    private final WindowManager windowManager = WindowManager.getInstance();
    private final Model model = Model.getInstance();
    private final Storage storage = Storage.getInstance();
    /**
     * Queue of actors still to be tapped; index 0 is the current target and is removed when it is
     * tapped.
     */
    private final Array<Actor> targets = new Array<Actor>();
    private final MapScreen screen;
    private BarrackWindow barrackWindow;
    /**
     * Reused to hold the unprojected touch position in checkClickOnTarget.
     */
    private Vector3 point = new Vector3();
    private TutorialPoint tutorialPoint;
    private EventListener<GameWindow> windowOpenedListener;
    private BarrackWindow.ChangeUnitSlotListener slotListener;
    /**
     * Set in touchDown so that touchUp only counts a tap whose press and release both land on the
     * target.
     */
    private boolean clickDownOnTarget;

    public ArmyTutorial(MapScreen screen) {
        this.screen = screen;

        tutorialPoint = new TutorialPoint();

        windowOpenedListener = new EventListener<GameWindow>() {
            @Override
            public void onEvent(int type, final GameWindow window) {
                // Opening the barrack keeps a reference for the steps that need its slots or
                // buttons, then advances.
                if (window instanceof BarrackWindow) {
                    barrackWindow = ((BarrackWindow) window);

                    // Advances once on the first unit slot change, then removes itself so that
                    // later slot changes do not skip steps.
                    slotListener = new BarrackWindow.ChangeUnitSlotListener() {
                        @Override
                        public void changed(ChangeUnitSlotEvent event, Actor actor) {
                            nextStep();
                            barrackWindow.removeListener(this);
                        }
                    };
                    barrackWindow.addListener(slotListener);

                    nextStep();
                } else if (window instanceof WarningWindow) {
                    // The warning window's action button becomes a target; because a target is now
                    // queued, the nextStep call only shows the pointer on it.
                    WarningWindow msgWin = (WarningWindow) window;
                    targets.add(msgWin.getActionButton());
                    nextStep();
                }
            }
        };

        // event type 1: a window has been opened
        windowManager.addListener(WindowManager.OPENED, windowOpenedListener);

        // Messages with the UpdateUnits code are delivered to handleMessage.
        model.addListener(this, Cmd.UpdateUnits.getCode());


    }


    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        // Advances only when nothing is queued, so a unit update does not skip a target the player
        // has not yet tapped.
        if (getCurrentTarget() == null) {
            nextStep();
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Returning false passes the touch on to the rest of the UI, so every touch goes through
        // while a hint window is open.
        if (windowManager.hasOpenedWindowByClass(TutorialWindow.class)) {
            return false;
        }

        Actor target = (Actor) getCurrentTarget();
        // The target must still be on a stage, because the hit test unprojects through that
        // stage's viewport.
        clickDownOnTarget = target != null && target.getStage() != null && checkClickOnTarget(target, screenX, screenY);

        if (clickDownOnTarget) return false;

        // Returning true marks a touch away from the target as handled, which keeps it from the
        // input processors after this one.
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Actor target = (Actor) getCurrentTarget();
        boolean clickOnTarget = clickDownOnTarget && target != null && target.getStage() != null && checkClickOnTarget(target, screenX, screenY);

        // A stray tap with no window open is swallowed; with a window open it falls through so
        // that the pointer can be redrawn below.
        if (!clickOnTarget && !windowManager.hasOpenedWindow()) return true;

        if (clickOnTarget) {
            // The tapped target leaves the queue, and a Building also has its action run.
            targets.removeIndex(0);

            if (target instanceof Building) {
                ((Building) target).action();
            }

            // With the queue empty the pointer is hidden, and the tutorial ends here only if the
            // current step is the finish step; otherwise a later event drives nextStep.
            if (targets.size == 0) {
                hidePointer();
                AvatarTutorialData tutorial = model.player.selectedAvatar.getCurrentTutorial();
                TutorialStepData tutorialStep = storage.tutorialStep.get(tutorial.tutorialStepId);
                if (tutorialStep.isFinishStep()) {
                    tutorial.completed = true;
                    removeTutorial();
                }
            } else {
                showPoint(getCurrentTarget());
            }

        } else {
            // With no current target, showPoint throws on the null actor; the exception is logged
            // and the touch still returns false.
            try {
                showPoint(getCurrentTarget());
            } catch (Exception e) {
                Gdx.app.log("", e.toString());
            }
        }

        return false;
    }

    private boolean checkClickOnTarget(Actor target, int screenX, int screenY) {
        boolean clickOnTarget = false;
        // The first test is the stage hit at the touch point. If another actor (or a child of the
        // target) is hit instead, the fallback hit-tests the target alone in its own coordinates.
        if (target instanceof Actor) {
            // Screen coordinates are unprojected into stage coordinates in the reused point vector
            // before the stage hit test.
            target.getStage().getViewport().unproject(point.set(screenX, screenY, 0));
            Actor hitActor = target.getStage().hit(point.x, point.y, true);
            clickOnTarget = hitActor == target;
            if (!clickOnTarget) {
                Vector2 localCoords = new Vector2(screenX, screenY);
                target.screenToLocalCoordinates(localCoords);
                clickOnTarget = target.hit(localCoords.x, localCoords.y, true) != null;
            }
        }
        return clickOnTarget;
    }

    private void showPoint(Object target) {
        // Hiding first detaches the pointer from any earlier stage or map before it is added to
        // this actor's stage.
        hidePointer();
        Actor actor = (Actor) target;
        // Centres the pointer on the actor, for example width 100 with pointer 40 gives offsetX 30.
        float offsetX = (actor.getWidth() - tutorialPoint.getWidth()) / 2;
        float offsetY = (actor.getHeight() - tutorialPoint.getHeight()) / 2;
        Vector2 position = new Vector2(offsetX, offsetY);

        // The centring offset is local to the actor, so it is converted to stage coordinates
        // before the pointer is placed.
        actor.localToStageCoordinates(position);
        actor.getStage().addActor(tutorialPoint);
        tutorialPoint.setPosition(position.x, position.y);
        tutorialPoint.play();

    }

    private void showHint(String hintText) {
        // Opens a hint window whose close button redraws the pointer on the current target and
        // then runs the window's own close handler.
        final TutorialWindow wnd = new  TutorialWindow(Assets.getInstance().getDefaultSkin(), hintText);
        wnd.getCloseButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideHint();
                wnd.closeHandler();
            }
        });
        windowManager.open(wnd, true);
    }

    private void removeTutorial(){
        screen.removeTutorial();
    }

    private void hideHint() {
        // nextStep skips drawing the pointer while a hint is open, so the pointer is drawn when
        // the hint is closed.
        if (getCurrentTarget() != null) {
            showPoint(getCurrentTarget());
        }
    }

    private void hidePointer() {
        // Removes the pointer both from the map's entities and from whatever group holds it.
        screen.getMap().removeEntity(tutorialPoint);
        tutorialPoint.remove();
    }

    private Object getCurrentTarget() {
        return targets.size > 0 ? targets.get(0) : null;
    }

    public void nextStep() {
        // Each call handles one step. It returns early when the tutorial is not the army tutorial
        // or is already completed, and while a target is still queued it only redraws the pointer
        // without advancing.
        AvatarTutorialData tutorial = model.player.selectedAvatar.getCurrentTutorial();
        TutorialData tutorialData = storage.tutorial.get( tutorial.tutorialId);

        if (!tutorialData.isArmyTutorial()) {
            removeTutorial();
            return;
        }

        if (tutorial.completed) {
            Gdx.app.log(this.getClass().getSimpleName(), "army tutorial completed");
            removeTutorial();
            return;
        }

        if (getCurrentTarget() != null) {
            showPoint(getCurrentTarget());
            return;
        }

        TutorialStepData step = storage.tutorialStep.get(tutorial.tutorialStepId);
        // The finish step marks the tutorial completed right away, so the next call returns at the
        // completed check.
        if (step.isFinishStep()) tutorial.completed = true;

        AvatarData avatar = model.player.selectedAvatar;
        Gdx.app.log("", "unit size" + avatar.units.size);
        int numUnits = avatar.numUnits;
        Gdx.app.log("", "unit size numUnits" + numUnits);
        // Unit steps apply only while the avatar has fewer units than slots; with every slot
        // filled, steps 1 to 4 are all skipped.
        boolean unitStep = numUnits < AvatarData.NUM_UNITS_SLOTS;
        boolean skipStep = false;


        // Steps 1 to 4 queue the barrack building or a unit slot, step 5 queues the buy button,
        // step 6 is always skipped, and step 7 is skipped only when no barrack window has been
        // seen.
        switch (step.step) {
            case 1: {
                if (!unitStep) {
                    skipStep = true;
                    break;
                }
                showTutorialOnBarrack();
                break;
            }
            case 2: {
                skipStep = !unitStep;
                if (skipStep) break;
                showTutorialStep2();
                break;
            }
            case 3: {
                skipStep = !unitStep;
                if (skipStep) break;
                searchRequiredSlot();
                break;
            }
            case 4: {
                skipStep = !unitStep;
                if (skipStep) break;
                searchRequiredSlot();
                break;
            }
            case 5: {
                if (barrackWindow == null) {
                    skipStep = true;
                    break;
                }
                showOnBuyButton();
                break;
            }
            case 6: {
                skipStep = true;
                break;
            }
            case 7: {
                if (barrackWindow == null) skipStep = true;
                break;
            }
            default:
                break;
        }

        // The step id advances even when a step queued nothing. A skipped step recurses, so one
        // call passes a run of skipped steps, with each level advancing the id once.
        TutorialStepData nextStep = storage.tutorialStep.getNextTutorialStep(tutorial.tutorialId, tutorial.tutorialStepId);
        if (nextStep != null) {
            tutorial.tutorialStepId = nextStep.id;
            if (!windowManager.hasOpenedWindowByClass(TutorialWindow.class)) {
                if (getCurrentTarget() != null) {
                    showPoint(getCurrentTarget());
                }
            }
            if (skipStep) {
                nextStep();
            }
        } else {
            // When no step follows the current one, the tutorial ends.
            hidePointer();
            removeTutorial();
        }
    }

    private void showTutorialStep2() {
        searchRequiredSlot();
    }

    private void showOnBuyButton() {
        targets.add(barrackWindow.getBuyButton());
        showHint(model.lang.get("tutorial.army.restore_army"));
    }

    private void showOnCloseButton() {
        targets.add(barrackWindow.getCloseButton());
    }

    private void showTutorialOnBarrack() {
        Building building = screen.getBuildingManager().getBuildingByType("barrack");
        targets.add(building);
        showHint(model.lang.get("tutorial.army.show_barrack"));
    }


    private void searchRequiredSlot() {
        AvatarData avatar = model.player.selectedAvatar;
        Array<UnitData> units = avatar.units;
        // Full unit slots end the tutorial instead of queuing a slot.
        if (units.size == AvatarData.NUM_UNITS_SLOTS) {
            removeTutorial();
            return;
        }
        Array<UnitTypeData> unitTypes = storage.unitType.getAll();
        int numUnitAvail = 0;
        for (UnitTypeData type : unitTypes) {
            if (avatar.level >= type.minLevel) numUnitAvail++;
        }

        // True only when the avatar's level unlocks exactly three unit types.
        boolean allUnitsAvail = numUnitAvail == 3;
        UnitTypeData foundType = null;

        // Picks the first unlocked type that still needs units: a type with no units when three
        // types are unlocked, otherwise a type with fewer than two. For example, with two unlocked
        // types A and B holding 2 and 1 units, B is chosen.
        for (UnitTypeData type : unitTypes) {
            int numUnitsByType = avatar.getNumUnitsType(type.id);

            if (avatar.level >= type.minLevel) {
                if (allUnitsAvail && numUnitsByType == 0) {
                    foundType = type;
                    break;
                } else if (!allUnitsAvail && numUnitsByType < 2) {
                    foundType = type;
                    break;
                }
            }
        }
        if (foundType != null) {
            // Without a barrack window nothing is queued, so this step shows no pointer.
            if (barrackWindow != null) {
                UnitSlot targetSlot = barrackWindow.getUnitSlotByType(foundType.id);
                // When the slot's type is already the barrack's current unit type, its create
                // button is the target; otherwise the slot's unit actor is.
                if (targetSlot.getUnitTypeData().id == barrackWindow.getCurrentUnitType().id) {
                    targets.add(targetSlot.getCreateBtn());
                } else {
                    targets.add(targetSlot.getUnit());
                }
            }
        }
    }


    /**
     * Stops the pointer animation and detaches the model, window and barrack slot listeners so no
     * further steps fire.
     */
    @Override
    public void dispose() {
        tutorialPoint.stop();
        model.removeListeners(this);
        windowManager.removeListener(windowOpenedListener);
        if (barrackWindow != null) barrackWindow.removeListener(slotListener);
    }
}
