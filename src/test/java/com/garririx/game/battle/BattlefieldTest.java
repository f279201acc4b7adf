/*
 * Plays one battle round on a Battlefield with a headless application, a do-nothing GL, the real
 * assets and a skin loaded, and static types for units 1 and 3 and artefact 3. The round's outcome
 * is written into the domain units first. Attacks and artefact uses then go to parseAttackUnit,
 * and the field is stepped with act and draw at 30 frames a second until event 13 fires. The
 * checks cover the order of the round (the artefact effect alone, then attacks), the dead and
 * living units afterwards, and the floating damage label.
 */
package com.garririx.game.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.UnitData;
import com.garririx.game.battle.units.Unit;
import com.garririx.game.utils.Assets;
import com.garririx.storage.Storage;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import packet.Battle;
import packet.Static;

/** One round played by the battlefield: artefact effect, then attacks, then damage and deaths, then event 13. */
class BattlefieldTest {

    /**
     * Asset loading finishes synchronously before any field is built.
     */
    @BeforeAll
    static void setUp() {
        new HeadlessApplication(new ApplicationAdapter() {});
        // headless has no GL: a do-nothing GL lets textures and fonts be made
        com.garririx.GameHarness.installNoGl();
        Assets assets = Assets.getInstance();
        assets.load();
        assets.finishLoading();
        assets.generateSkin();
        // Unit type 1 becomes each avatar's first slot and type 3 the rest. Artefact 3 is the heal
        // used in the round.
        Storage.getInstance().parse(Static.StaticContent.newBuilder()
                .addUnitTypes(Static.StaticUnitType.newBuilder().setId(1).setCode("farn"))
                .addUnitTypes(Static.StaticUnitType.newBuilder().setId(3).setCode("havy"))
                .addArtefactTypes(Static.StaticArtefactType.newBuilder().setId(3).setCode("heal"))
                .build());
    }

    /** A batch that draws nothing: drawing is what applies the skeletons' animation states. */
    private static final Batch BATCH = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[]{Batch.class},
            (proxy, method, args) -> {
                // Each call returns a value that fits its return type. Matrix4 and Color getters
                // get fresh objects, and primitives get 0 or false, because a null returned for a
                // primitive would fail on unboxing.
                Class<?> type = method.getReturnType();
                return type == Matrix4.class ? new Matrix4() : type == Color.class ? new Color(Color.WHITE)
                        : type == float.class ? 0f : type == int.class ? 0 : type == boolean.class ? false : null;
            });

    /**
     * Units take slots 1, 2, ... in argument order, and only the first one is type 1. Each starts
     * alive, created and at health 10, and keepHealth is called after that health is set.
     */
    private static AvatarData avatar(long fractionId, long... unitIds) {
        AvatarData avatar = new AvatarData();
        avatar.fractionId = fractionId;
        for (int i = 0; i < unitIds.length; i++) {
            UnitData unit = new UnitData();
            unit.id = unitIds[i];
            unit.slot = i + 1;
            unit.unitTypeId = i == 0 ? 1 : 3;
            unit.isAlive = true;
            unit.isCreated = true;
            unit.health = 10;
            unit.keepHealth();
            avatar.units.add(unit);
        }
        return avatar;
    }

    /**
     * A slot counts as attacking while either side's unit in that slot still has an animation
     * running.
     */
    private static boolean attacking(Battlefield field, int slot) {
        return !field.getBottomUnitBySlot(slot).isAnimationFinished || !field.getTopUnitBySlot(slot).isAnimationFinished;
    }

    @Test
    void roundPlaysArtefactsThenAttacksThenDamageAndDeaths() {
        Battlefield field = new Battlefield(new OrthographicCamera(), new ScreenViewport());
        // The own avatar's units sit at the bottom and the opponent's at the top, as the slot
        // lookups below show.
        AvatarData own = avatar(2, 1, 2);
        AvatarData opponent = avatar(1, 11, 12);
        field.init(own, opponent);
        final int[] ended = {0};
        // Event 13 marks the end of the round, and the loop below stops on it.
        field.getDispatcher().addListener(13, (type, data) -> ended[0]++);

        // the server's round: 1 hits 11 (which dies), 12 hits 2; 2 is healed
        UnitData target = opponent.units.get(0);
        // The server's outcome is set before parsing: unit 11 at zero health and dead, and own
        // unit 2 at 7, down from 10.
        target.health = 0;
        target.isAlive = false;
        own.units.get(1).health = 7;
        List<Battle.UnitAttackDto> ownAttacks = Collections.singletonList(Battle.UnitAttackDto.newBuilder().setUnitId(1).setUnitTargetId(11).build());
        List<Battle.UnitAttackDto> opp = Collections.singletonList(Battle.UnitAttackDto.newBuilder().setUnitId(12).setUnitTargetId(2).build());
        List<Battle.UseArtefactDto> heal = Collections.singletonList(Battle.UseArtefactDto.newBuilder().setUnitId(2).setArtefactTypeId(3).build());
        // The opponent uses no artefacts, so the heal is the only effect that plays.
        field.parseAttackUnit(ownAttacks, opp, heal, Collections.<Battle.UseArtefactDto>emptyList());

        // the heal effect plays first, alone
        ArtefactAnimation effect = null;
        // The artefact effect is added as a child actor of the field, and this loop finds it.
        for (int i = 0; i < field.getChildren().size; i++) {
            if (field.getChildren().get(i) instanceof ArtefactAnimation) effect = (ArtefactAnimation) field.getChildren().get(i);
        }
        assertNotNull(effect);
        // After one short step the effect shows and no slot animates yet.
        field.act(0.01f);
        field.draw(BATCH, 1f);
        assertTrue(effect.isVisible());
        assertFalse(attacking(field, 1) || attacking(field, 2));

        boolean attacked = false;
        // A cap of 3000 frames at 1/30 s bounds the run to 100 s of field time, and the loop ends
        // as soon as event 13 fires.
        for (int i = 0; i < 3000 && ended[0] == 0; i++) {
            field.act(1 / 30f);
            field.draw(BATCH, 1f);
            if (attacking(field, 1) || attacking(field, 2)) {
                // attacks start only once the effect is gone
                assertNull(effect.getParent());
                attacked = true;
            }
        }
        assertTrue(attacked);
        assertEquals(1, ended[0]);
        Unit dead = field.getTopUnitBySlot(1);
        assertTrue(dead.isDead);
        assertFalse(field.getBottomUnitBySlot(2).isDead);
        // Own unit 1 is left accepting touches once the round is over.
        assertTrue(field.getBottomUnitBySlot(1).mouseEnabled);
        // the lost health is shown on the unit that lost it
        Label shown = null;
        // Unit 2 went from 10 to 7, so its label reads -3.
        for (Actor child : field.getBottomUnitBySlot(2).getChildren()) {
            if (child instanceof Label && "-3".contentEquals(((Label) child).getText())) shown = (Label) child;
        }
        assertNotNull(shown);
        // and rises 8 from where it appeared (y 100) while it fades
        shown.act(2.2f);
        // After the 2.2 s step the label has risen 8 from y 100.
        assertEquals(108f, shown.getY(), 0.01f);
    }
}
