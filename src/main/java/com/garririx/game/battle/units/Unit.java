/*
 * Battle unit actor that plays a Spine skeleton and reacts to combat: attack sets an attack
 * animation on itself and a damage or defence reaction on the target, each followed by a looping
 * stand. The unit listens to its own AnimationState, and the end callback sets
 * isAnimationFinished, which UnitAnimationElement polls to move its queue on. Child actors hold
 * the stats panel, the selection circle, the artefact slot and the floating damage number.
 * activate, deactivate and reset toggle these together with mouseEnabled. act advances the
 * animation state, and draw then applies and renders the skeleton.
 */
package com.garririx.game.battle.units;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.garririx.domain.avatar.ArtefactData;
import com.garririx.domain.avatar.UnitData;
import com.garririx.game.battle.SkeletonDisplayObject;
import com.garririx.game.display.DisplaySkeletonBounds;
import com.garririx.game.maps.entity.AnimatedObject;
import com.garririx.game.screens.shaker.ScreenShaker;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.LocalSettings;
import com.garririx.sound.SoundSystem;

abstract public class Unit extends SkeletonDisplayObject implements AnimationState.AnimationStateListener {

    public enum UnitState {
        TOP,
        BOTTOM
    }

    ;

    /**
     * UnitAnimationElement reads this to pick the attack variant from the gap between the
     * attacker's and the target's index.
     */
    public int index;
    public UnitState unitState;

    public UnitData unitData; // current unit data

    public UnitArtefactSlot artefactSlot;
    public boolean isDead = false;

    private ArtefactData artefact; // current avatar artefact

    protected Skeleton skeleton;
    protected DisplaySkeletonBounds bounds;

    protected AnimationStateData stateData;
    protected AnimationState state;

    protected UnitParameters parametrs;

    protected AnimatedObject selectionCircle;
    protected ScreenShaker screenShaker;

    private String animationName;
    public int lineIndex = -1;
    /**
     * attack, damage and defence clear this and the end listener sets it again; die sets it
     * directly instead of waiting for end.
     */
    public boolean isAnimationFinished;
    public boolean isDieAnimationFinished;
    public boolean mouseEnabled = true;

    protected final LocalSettings settings = LocalSettings.getInstance();
    protected final Assets assets = Assets.getInstance();
    protected final SoundSystem soundSystem = SoundSystem.getInstance();
    protected final TextureAtlas atlas = assets.get("units/battle_elements.atlas");

    private static final String TAG = Unit.class.getSimpleName();
    private int numSelected = 0; // number of selects, the selection circle is removed only after as many unselects
    private Label damage;

    public Unit(SkeletonRenderer skeletonRenderer, SkeletonData skeletonData) {
        super(skeletonRenderer);
        this.skeleton = new Skeleton(skeletonData);
        this.bounds = new DisplaySkeletonBounds();

        // init display state
        this.stateData = new AnimationStateData(skeletonData);
        // The state is slowed to three quarters of normal speed right after creation, so every
        // animation on it plays at that rate.
        this.state = new AnimationState(stateData);
        // setup state
        this.state.setTimeScale(0.75f);

        this.parametrs = new UnitParameters();
        parametrs.pack();
        addActor(parametrs);

        Array<TextureRegion> circleRegions = assets.extractRegions(atlas, "unit_select");
        // 0.041666668 seconds is 1/24, so the looping circle plays at 24 frames per second.
        Animation<TextureRegion> selectionCircleAnimation = new Animation<TextureRegion>(0.041666668f, circleRegions);
        selectionCircleAnimation.setPlayMode(Animation.PlayMode.LOOP);
        selectionCircle = new AnimatedObject(selectionCircleAnimation);
        selectionCircle.setPosition(-50, -30);

        artefactSlot = new UnitArtefactSlot();
        artefactSlot.pack();
        artefactSlot.setTouchable(Touchable.enabled);
        artefactSlot.setPosition(50, 86);

        // Bounds come from the skeleton at the actor's starting position and give the group its
        // initial size.
        bounds.update(skeleton, getX(), getY());
        setSize(bounds.getWidth(), bounds.getHeight());

        state.addListener(this);
        // Both flags start true, so a unit that has not animated yet counts as finished.
        isDieAnimationFinished = true;
        isAnimationFinished = true;

        LabelStyle damageStyle = new LabelStyle();
        damageStyle.font = assets.getFont().arialBold25Numbers;
        damage = new Label("", damageStyle);
    }

    public void showDamage(int dmg) {
        damage.setText(String.valueOf(dmg));
        // The label rises 8 from this position while it fades out.
        damage.setPosition(getWidth() - damage.getWidth() / 2f, 100f);

        // Full opacity restores a label that an earlier fade left transparent.
        damage.getColor().a = 1f;
        // A number still shown from an earlier hit stops its fade and removal, so the new one
        // runs its own.
        damage.clearActions();

        SequenceAction damageAction = Actions.sequence(
                Actions.parallel(
                        Actions.moveTo(damage.getX(), damage.getY() + 8f, 2.0f, Interpolation.pow4Out),
                        Actions.fadeOut(2.2f, Interpolation.pow4Out)
                ),
                Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    damage.remove();
                                }
                }
            )
        );

        damage.addAction(damageAction);
        // The label is added after its action is set; the last step of the sequence removes it
        // again.
        addActor(damage);
    }

    public void select() {
        numSelected++;
        addActor(selectionCircle);
        // Stopping before playing restarts the loop from its first frame on each select.
        selectionCircle.stop();
        selectionCircle.play();
        soundSystem.fx.play("sound/fx/13. Select_Unit (train_unit).mp3");
    }

    public void unselect() {
        numSelected--;
        if (numSelected == 0) {
            selectionCircle.remove();
            selectionCircle.stop();
        }
    }

    public void stand() {
        state.setAnimation(0, "stand", true);
    }

    public void die() {
        state.setAnimation(0, "die", false);
        soundSystem.fx.play("sound/fx/12. Unit_death.mp3");
        isAnimationFinished = true;
        isDead = true;
    }

    public void damage() {
        state.setAnimation(0, "damage", false);
        // Queuing stand with delay 0 after a non-looping clip returns the unit to idle once the
        // clip ends.
        state.addAnimation(0, "stand", true, 0);
        isAnimationFinished = false;
    }

    public void defence() {
        // Falls back to an animation named deffence when the skeleton data has no defence
        // animation.
        String name = stateData.getSkeletonData().findAnimation("defence") != null ? "defence" : "deffence";
        state.setAnimation(0, name, false);
        state.addAnimation(0, "stand", true, 0);
        isAnimationFinished = false;
        soundSystem.fx.play("sound/fx/11. Hit_into_shield.mp3");
    }

    public void attack(int index, Unit target, boolean defence) {
        // setAnimation looks up attack_ plus the index by name, so the skeleton data must hold it;
        // the target's reaction starts in the same call.
        state.setAnimation(0, "attack_" + index, false);
        state.addAnimation(0, "stand", true, 0);
        if (defence) {
            target.defence();
        } else {
            target.damage();
        }
        isAnimationFinished = false;
    }

    public void updateParameters() {
        if (unitData != null) {
            parametrs.setArmor(unitData.armor);
            parametrs.setDamage(unitData.damage);
            parametrs.setHealth(unitData.health);
        }
    }

    public void deactivate() {
        reset();
        parametrs.setVisible(false);
        mouseEnabled = false;
    }

    public void activate() {
        // The panel is refreshed from unitData first; with no unitData it keeps its previous
        // values.
        updateParameters();
        parametrs.setVisible(true);
        mouseEnabled = true;
    }

    public void reset() {
        numSelected = 0;
        lineIndex = -1;
        selectionCircle.remove();
        selectionCircle.stop();
    }

    public ArtefactData getArtefact() {
        return artefact;
    }

    public void showArtefactSlot() {
        addActor(artefactSlot);
    }

    public void hideArtefactSlot() {
        artefactSlot.remove();
    }

    public void removeArtefact() {
        hideArtefactSlot();
        artefact = null;
        artefactSlot.setArtefact(null);
    }

    public void setArtefact(ArtefactData artefact) {
        // artefact must be non-null because getType is called on it; removeArtefact clears the
        // slot instead.
        artefactSlot.setArtefact(artefact.getType());
        this.artefact = artefact;
    }

    @Override
    public void act(float delta) {
        // This only advances track times; the pose is applied to the skeleton later, in
        // drawSekeleton.
        state.update(delta);
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Child actors such as the stats panel and damage label are drawn first, so the skeleton
        // renders over them.
        super.draw(batch, parentAlpha);
        drawSekeleton(batch, state, skeleton);
        // The skeleton renderer can switch the batch blend function per slot, so this restores
        // ordinary alpha blending for actors drawn later.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public boolean contains(float x, float y) {
        // Bounds are recomputed from the current pose on every hit test, so they follow the
        // animation.
        bounds.update(skeleton, getX(), getY());
        return bounds.contains(x, y);
    }

    public DisplaySkeletonBounds getSize() {
        bounds.update(skeleton, getX(), getY());
        return bounds;
    }

    public void setScreenShaker(ScreenShaker screenShaker) {
        this.screenShaker = screenShaker;
    }

    @Override
    public void start(TrackEntry entry) {
        // Remembers the latest started animation; end checks this name rather than the entry it is
        // given.
        animationName = entry.getAnimation().getName();
    }

    @Override
    public void interrupt(TrackEntry entry) {

    }

    @Override
    public void end(TrackEntry entry) {
        // The check uses the most recently started name, so isAnimationFinished turns true
        // whenever any entry ends after stand has started.
        if (animationName.equals("stand")) {
            isAnimationFinished = true;
        } else if (animationName.equals("die")) {
            isDieAnimationFinished = true;
        }
    }

    @Override
    public void dispose(TrackEntry entry) {

    }

    @Override
    public void complete(TrackEntry entry) {

    }

    @Override
    public void event(TrackEntry entry, Event event) {
        // Logs each Spine user event from the skeleton data together with its track entry.
        Gdx.app.log(TAG, entry.toString() + " \n " + event.getString() + "  \n " + event.getData().getString());
    }

    public String toString() {
        return "Unit [index=" + index + ", positionState=" + unitState + "]";
    }

}
