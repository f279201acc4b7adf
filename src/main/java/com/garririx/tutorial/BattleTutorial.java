/*
 * Guides the player through the battle tutorial by putting a pointer on one actor at a time and
 * holding back touches elsewhere. It listens to WindowManager for closed windows. Closing the
 * AttackWindow calls nextStep, which reads the avatar's current step through Model and Storage,
 * picks the target, advances the stored step id and opens a hint window. A press and a release
 * both on the target remove it, and with no targets left nextStep runs again. finish sets done so
 * that every touch passes, and dispose stops the pointer and drops the listener.
 */
package com.garririx.tutorial;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.AvatarTutorialData;
import com.garririx.events.EventListener;
import com.garririx.game.battle.Battlefield;
import com.garririx.game.battle.units.Unit;
import com.garririx.game.maps.TutorialPoint;
import com.garririx.game.screens.BattleScreen;
import com.garririx.game.utils.Assets;
import com.garririx.game.windows.GameWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.action.AttackWindow;
import com.garririx.game.windows.tutorial.TutorialWindow;
import com.garririx.storage.Storage;
import com.garririx.storage.tutorial.TutorialStepData;

/**
 * Drives the battle tutorial once the attack window is closed: step 1 points at an own unit, step
 * 2 at an enemy unit (an attack line), step 3 at the start round button. Touches that miss the
 * current target are swallowed; with no target, a window open, or the tutorial over, input passes.
 */
public class BattleTutorial extends InputAdapter implements Disposable {
    private final WindowManager windowManager = WindowManager.getInstance();
    private final Model model = Model.getInstance();
    private final Storage storage = Storage.getInstance();
    private final BattleScreen screen;
    /**
     * Actors waiting to be touched, with the current one at index 0. touchUp removes them from the
     * front.
     */
    private final Array<Actor> targets = new Array<>();
    private final TutorialPoint tutorialPoint = new TutorialPoint();
    /**
     * Reused by hitsTarget to unproject each touch without allocating a new vector.
     */
    private final Vector3 point = new Vector3();
    private final EventListener<GameWindow> windowClosedListener;
    /**
     * Set by touchDown and read by touchUp, so a tap counts only when both the press and the
     * release land on the target.
     */
    private boolean clickDownOnTarget;
    /**
     * Once finish sets this, nextStep ends at once and both touch methods return false.
     */
    private boolean done;

    public BattleTutorial(BattleScreen screen) {
        this.screen = screen;
        windowClosedListener = new EventListener<GameWindow>() {
            @Override
            public void onEvent(int type, GameWindow window) {
                // Only closing the attack window moves the tutorial on. Every other closed window
                // is ignored.
                if (window instanceof AttackWindow) nextStep();
            }
        };
        // event type 2: a window has been closed
        windowManager.addListener(WindowManager.CLOSED, windowClosedListener);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Actor target = getCurrentTarget();
        if (done || target == null || windowManager.hasOpenedWindow()) return false;
        // A target with no stage cannot be hit, so the press counts as a miss.
        clickDownOnTarget = target.getStage() != null && hitsTarget(target, screenX, screenY);
        // Returning true consumes a press off the target, so nothing behind it reacts. A press on
        // the target returns false and reaches the actor.
        return !clickDownOnTarget;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Actor target = getCurrentTarget();
        if (done || target == null || windowManager.hasOpenedWindow()) return false;
        // A release that misses, or whose press missed, is swallowed, and the target stays in
        // place.
        if (!clickDownOnTarget || target.getStage() == null || !hitsTarget(target, screenX, screenY)) {
            return true;
        }
        // Returning false afterwards lets the target's own handler still see the release after the
        // pointer is removed.
        targets.removeIndex(0);
        tutorialPoint.remove();
        // A tap on the last pending target moves on to the next step.
        if (targets.size == 0) nextStep();
        return false;
    }

    private boolean hitsTarget(Actor target, int screenX, int screenY) {
        // unproject turns screen pixels into stage coordinates, writing them into point.
        target.getStage().getViewport().unproject(point.set(screenX, screenY, 0));
        if (target instanceof Unit) { // a unit is hit on its skeleton, as the battlefield picks it
            // contains is given the point in the parent's coordinates, not the unit's own.
            Vector2 onField = target.getParent().stageToLocalCoordinates(new Vector2(point.x, point.y));
            return ((Unit) target).contains(onField.x, onField.y);
        }
        // The stage's topmost hit may be a child of the target, such as a button's label. If it is
        // not the target itself, the target's own hit test in its local coordinates decides.
        if (target.getStage().hit(point.x, point.y, true) == target) return true;
        Vector2 local = target.stageToLocalCoordinates(new Vector2(point.x, point.y));
        return target.hit(local.x, local.y, true) != null;
    }

    private Actor getCurrentTarget() {
        return targets.size > 0 ? targets.get(0) : null;
    }

    /**
     * Runs the current step and moves tutorialStepId on; steps without a target are skipped.
     */
    private void nextStep() {
        AvatarTutorialData tutorial = model.player.selectedAvatar.getCurrentTutorial();
        // With no current tutorial, the army tutorial, or done already set, the tutorial ends here
        // and input passes from then on.
        if (done || tutorial == null || storage.tutorial.get(tutorial.tutorialId).isArmyTutorial()) {
            finish();
            return;
        }

        // tutorialStepId names the step to run now. It is advanced below, before the target is
        // shown.
        TutorialStepData step = storage.tutorialStep.get(tutorial.tutorialStepId);
        Battlefield battlefield = screen.getBattlefield();
        Actor target = null;
        String hint = null;
        // Step numbers other than 1, 2 and 3 leave target null, so those steps are skipped.
        switch (step.step) {
            case 1:
                target = firstUnit(battlefield, true);
                hint = "tutorial.battle.select_unit";
                break;
            case 2:
                target = firstUnit(battlefield, false);
                hint = "tutorial.battle.select_target";
                break;
            case 3:
                target = screen.getHud().bottomPanel.startRoundBtn;
                hint = "tutorial.battle.start_round";
                break;
        }

        TutorialStepData next = storage.tutorialStep.getNextTutorialStep(tutorial.tutorialId, tutorial.tutorialStepId);
        // A finish-flagged step or the last step marks the tutorial completed instead of advancing
        // it. For example, running step 3 of steps 1 to 3 finds no next step and sets completed.
        if (step.isFinishStep() || next == null) {
            tutorial.completed = true;
        } else {
            tutorial.tutorialStepId = next.id;
        }

        // With no target, the step counts as done and nextStep runs at once for the following one.
        if (target == null) {
            nextStep();
            return;
        }
        targets.add(target);
        showPoint(target);
        // The hint opens a window, and while a window is open the touch methods let input pass.
        showHint(model.lang.get(hint));
    }

    private Unit firstUnit(Battlefield battlefield, boolean own) {
        // own picks from the bottom side, otherwise the top side. The first living unit by slot
        // wins, and null means no living unit on that side.
        for (int slot = 0; slot <= AvatarData.NUM_UNITS_SLOTS; slot++) {
            Unit unit = own ? battlefield.getBottomUnitBySlot(slot) : battlefield.getTopUnitBySlot(slot);
            if (unit != null && unit.unitData.isAlive) return unit;
        }
        return null;
    }

    private void showPoint(Actor actor) {
        // Centres the pointer on the actor from half the size difference, converted to stage
        // coordinates. For example, an actor 100 wide and a pointer 40 wide give x 30.
        Vector2 pos = actor.localToStageCoordinates(new Vector2((actor.getWidth() - tutorialPoint.getWidth()) / 2,
                (actor.getHeight() - tutorialPoint.getHeight()) / 2));
        // Adding the pointer to this stage takes it off any parent it had, so one pointer serves
        // every step.
        actor.getStage().addActor(tutorialPoint);
        tutorialPoint.setPosition(pos.x, pos.y);
        tutorialPoint.play();
    }

    private void showHint(String text) {
        final TutorialWindow wnd = new TutorialWindow(Assets.getInstance().getDefaultSkin(), text);
        // The close button closes the hint window through closeHandler.
        wnd.getCloseButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                wnd.closeHandler();
            }
        });
        windowManager.open(wnd, true);
    }

    private void finish() {
        done = true;
        // Dropping the targets and the pointer leaves nothing on screen to touch.
        targets.clear();
        tutorialPoint.remove();
    }

    @Override
    public void dispose() {
        // Stops the pointer animation and unregisters the listener, so later closed windows no
        // longer drive this tutorial.
        tutorialPoint.stop();
        windowManager.removeListener(windowClosedListener);
    }
}
