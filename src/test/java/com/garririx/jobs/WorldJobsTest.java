/*
 * End-to-end tests that drive the real game client against a server stub. They enter the world,
 * walk, join and fight battles, and play the tutorials, while a second socket client (Link) plays
 * another player. The five tests share static state and must run in the declared order: j10 leaves
 * the avatar on the map, j11 creates the other player that j12 reuses, j12 ends on the battle
 * screen with the attack window that j13 starts from, and j30 leaves from the map. Anything that
 * reads or changes game objects runs through GameHarness.onRender on the render thread, and
 * asynchronous effects are waited for with await.
 */
package com.garririx.jobs;

import static com.garririx.GameHarness.field;
import static com.garririx.GameHarness.await;
import static com.garririx.GameHarness.click;
import static com.garririx.GameHarness.find;
import static com.garririx.GameHarness.onRender;
import static com.garririx.GameHarness.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.garririx.GameHarness;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.domain.avatar.AvatarTutorialData;
import com.garririx.domain.avatar.BattleMarkData;
import com.garririx.game.battle.Battlefield;
import com.garririx.game.battle.units.Unit;
import com.garririx.game.hud.MapHud;
import com.garririx.game.maps.ActionMenu;
import com.garririx.game.maps.Tpmap;
import com.garririx.game.maps.TutorialPoint;
import com.garririx.game.maps.entity.OtherAvatar;
import com.garririx.game.maps.pathfinding.TiledGraph;
import com.garririx.game.maps.pathfinding.TiledNode;
import com.garririx.game.maps.pathfinding.TiledPathFinder;
import com.garririx.game.screens.BattleScreen;
import com.garririx.game.screens.MainMenuScreen;
import com.garririx.game.screens.MapScreen;
import com.garririx.game.windows.GameWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.action.AttackWindow;
import com.garririx.game.windows.battle.BattleEndObserverWindow;
import com.garririx.game.windows.battle.BattleEndWindow;
import com.garririx.game.windows.menu.AvatarSlot;
import com.garririx.game.windows.tutorial.TutorialWindow;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.net.Cmd;
import com.garririx.net.Commander;
import com.garririx.net.Connection;
import com.garririx.sound.SoundSystem;
import com.garririx.tutorial.ArmyTutorial;
import com.garririx.tutorial.BattleTutorial;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import packet.Auth;
import packet.Avatars;
import packet.Battle;
import packet.Transport;
import packet.Tutorial;
import packet.Unit.BuyUnits;
import packet.Unit.CreateUnit;
import packet.Zone;
import stubs.GameServerStub;

/** Jobs J10-J13 and J30: enter the world, walk, attack / join / watch a battle, fight it, the tutorials. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WorldJobsTest {
    /**
     * The stub server is started once in start and stopped once in stop; every test talks to the
     * same instance and its state.
     */
    static GameServerStub server;
    /**
     * The same model singleton is polled from the test thread inside await conditions and read on
     * the render thread inside onRender blocks.
     */
    static final Model model = Model.getInstance();
    /**
     * Created in j11 and used again in j12 to attack and escape, so j12 cannot run without j11
     * before it.
     */
    static Link other;

    @BeforeAll
    static void start() throws Exception {
        // The game client signs in as "walker"; j10 later opens a Link with the same uid to
        // produce a second session for the same account.
        server = GameHarness.startSignedIn("walker");
        GameHarness.recordInput();
        Commander.getInstance().CreateAvatar("Walker", 1L);
        await("the avatar", () -> model.player.avatars.size > 0);
        // The avatar list is requested again so the main menu shows an AvatarSlot for the new
        // avatar; clickSlot and enterMap depend on that first slot existing.
        Connection.getInstance().send(Cmd.GetAvatarList, Avatars.GetAvatarList.newBuilder().build());
        await("its slot", () -> find(menuStage(), AvatarSlot.class).size > 0);
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    static Object screen() {
        return GameHarness.game.getScreen();
    }


    static Stage menuStage() {
        // Reads the private "stage" field of the current screen by reflection, so this only works
        // while the main menu (or another screen with such a field) is shown.
        return (Stage) field(screen(), "stage");
    }

    static MapScreen map() {
        // Throws ClassCastException when called while any other screen is active, which makes
        // misplaced calls fail at once.
        return (MapScreen) screen();
    }

    static Stage mapStage() {
        // This is the stage of the map's objects layer, where entities and ActionMenu live; the
        // HUD sits on the screen's own stage, a different one.
        return map().getMap().getObjectsLayer().getStage();
    }

    /** Headless graphics report a 0x0 window to each new screen: give it the harness's size again. */
    static void fit() {
        onRender(() -> { GameHarness.game.resize(1024, 576); return null; });
    }

    static void closeWindows() {
        // Entering the map can open windows (j30 gets a daily bonus window, for example), and
        // closing them keeps them from catching the test's taps.
        onRender(() -> { WindowManager.getInstance().closeAll(); return null; });
    }

    /** Clicks the first avatar slot of the main menu. */
    static void clickSlot() {
        // Uses the first slot in stage order, so this is only unambiguous while the player has one
        // avatar; j30 selects its slot by name instead.
        click(find(menuStage(), AvatarSlot.class).first());
    }

    static void enterMap() {
        clickSlot();
        // Zone 101 is the entry zone the tests expect; checking both the screen type and the zone
        // id waits until the zone data has arrived, not just until the screen has switched.
        await("the map", () -> screen() instanceof MapScreen && model.zone.zoneId == 101);
        fit();
        // Runs after fit so that any window opened on entry is already laid out for the 1024x576
        // size before it is closed.
        closeWindows();
    }

    /** A tap on a layer cell of the map, as the screen's input gets it. */
    static void tap(int col, int row) {
        onRender(() -> tapNow(col, row));
    }

    static boolean tapNow(int col, int row) {
        // Cells are 64 pixels square, and this takes the cell centre: column 3, row 2 becomes
        // stage point (224, 160) before conversion to screen pixels.
        Vector2 p = mapStage().stageToScreenCoordinates(new Vector2(col * 64 + 32, row * 64 + 32));
        // Only a release is sent, through the harness's input; the returned flag is whether a
        // processor handled it.
        return GameHarness.input.touchUp((int) p.x, (int) p.y, 0, 0);
    }

    static TextButton button(Actor root, String prefix) {
        // Searches the whole stage of the root and keeps only descendants of the root, so a button
        // with the same label in another window is not picked; the first match by text prefix
        // wins.
        for (TextButton b : find(root.getStage(), TextButton.class)) {
            if (b.isDescendantOf(root) && b.getText().toString().startsWith(prefix)) return b;
        }
        throw new AssertionError("no button " + prefix);
    }

    static OtherAvatar otherAvatar(long id) {
        // Returns null when the entity is not on the map stage; the awaits use that to detect an
        // avatar arriving or leaving.
        for (OtherAvatar o : find(mapStage(), OtherAvatar.class)) if (o.avatar.id == id) return o;
        return null;
    }

    static AvatarData enemyBot() {
        return onRender(() -> {
            // Both test avatars are created with fraction 1, so any avatar of another fraction is
            // one of the zone's bots. This returns null when none is present, and callers
            // dereference the result without a check.
            for (AvatarData a : model.zone.avatars) if (a.fractionId != 1) return a;
            return null;
        });
    }

    @Test
    @Order(1)
    void j10EnterTheWorld() throws Exception {
        enterMap();
        MapScreen screen = map();
        TiledMapTileLayer ground = (TiledMapTileLayer) screen.getMap().getLayers().get(Tpmap.FIRST_LAYER_NAME);
        // Checks that the ground layer's tile at this cell exists, as proof that the map's tile
        // layers were loaded.
        assertNotNull(ground.getCell(1, 15).getTile());
        assertTrue(screen.getMap().getObjectsLayer().getChildren().size > 10, "trees and the entities");
        assertNotNull(onRender(() -> screen.getBuildingManager().getBuildingByType("barrack")));
        assertTrue(find(mapStage(), OtherAvatar.class).size >= 2, "the zone's bots");
        assertEquals(1, find(screen.getStage(), MapHud.class).size);

        // Esc: confirm the exit -> AvatarCloseSession -> SessionClosed -> main menu
        onRender(() -> GameHarness.input.keyDown(Input.Keys.ESCAPE));
        click(window(WarningWindow.class).getActionButton());
        await("main menu", () -> screen() instanceof MainMenuScreen);

        // the avatar is in the game on another link: error 123 -> reset that session, then enter
        try (Link second = new Link("walker")) {
            second.send(Cmd.SelectAvatar, Avatars.SelectAvatar.newBuilder().setId(model.player.avatars.first().id).build());
            second.next(Cmd.ZoneData);
            clickSlot();
            await("the double-auth warning", () -> window(WarningWindow.class) != null);
            click(window(WarningWindow.class).getActionButton());
            second.next(Cmd.SessionClosed);
        }
        // With the other session closed, entering the map works normally again.
        enterMap();

        // after a resize the zone's name is centred by its own width
        Actor location = (Actor) field(find(map().getStage(), MapHud.class).first(), "location");
        // Centring expects x = (1024 - width * scaleX) / 2; a width of 200 at scale 1 gives 412.
        // The resize and the read happen in one render call, so the layout cannot change in
        // between.
        assertEquals(0f, onRender(() -> {
            GameHarness.game.resize(1024, 576);
            return location.getX() - (1024 - location.getWidth() * location.getScaleX()) / 2;
        }), 0.5f);
        // a screen wider in proportion than 1024x576 (not a desktop window) scales the HUD by its height
        assertEquals(900f / 576f, onRender(() -> {
            GameHarness.game.resize(2000, 900);
            float scale = location.getScaleX();
            GameHarness.game.resize(1024, 576);
            return scale;
        }), 0.001f);
    }

    static com.garririx.game.maps.entity.Avatar me() {
        // Reads the private "avatar" field of the map screen: the player's own entity, whose
        // position holds grid x and y.
        return (com.garririx.game.maps.entity.Avatar) field(map(), "avatar");
    }

    static TiledGraph graph() {
        // The pathfinder's private instance supplies the node graph that the walking and edge
        // tests search.
        return ((TiledPathFinder) field(map(), "pathFinder")).getGraph();
    }

    /** A row where the avatar can walk to the inner cell beside the zone edge column. */
    static int rowToEdge(int inner) {
        // Tries rows 1 to ROWS in order and returns the first row where a path of at least one
        // node leads from the avatar's current cell to (inner, row). The search runs on the render
        // thread because the avatar moves there.
        return onRender(() -> {
            TiledPathFinder finder = (TiledPathFinder) field(map(), "pathFinder");
            TiledNode start = graph().getNode(me().position.x, me().position.y);
            for (int row = 1; row <= Tpmap.ROWS; row++) {
                if (finder.find(start, graph().getNode(inner, row)).getCount() > 0) return row;
            }
            throw new AssertionError("no way to the edge");
        });
    }

    @Test
    @Order(2)
    void j11Walk() throws Exception {
        // another player comes, walks and leaves
        other = new Link("runner");
        // Runner is created in fraction 1, the same as Walker, so enemyBot never picks the other
        // player.
        other.send(Cmd.CreateAvatar, Avatars.CreateAvatar.newBuilder().setName("Runner").setFractionId(1).build());
        // The AvatarDto reply carries the id of the new avatar, which is needed to select it and
        // to find its entity.
        long id = Avatars.AvatarSlotDto.parseFrom(other.next(Cmd.AvatarDto).getData()).getId();
        other.send(Cmd.SelectAvatar, Avatars.SelectAvatar.newBuilder().setId(id).build());
        other.next(Cmd.ZoneData);
        await("the other avatar", () -> otherAvatar(id) != null);
        // Positions are zone indexes, and Tpmap.getPosition turns an index into a grid cell; the
        // move goes to the next index. The await checks both the model data and the entity's cell
        // so the move is fully applied.
        int to = onRender(() -> otherAvatar(id).avatar.position) + 1;
        other.send(Cmd.AvatarActionMove, Zone.AvatarActionMove.newBuilder().setPosition(to).build());
        await("its move", () -> otherAvatar(id).avatar.position == to && otherAvatar(id).position.equals(Tpmap.getPosition(to)));

        // a tap on a free tile: the avatar walks the path and the other player sees it arrive
        int[] target = onRender(() -> {
            // Looks for a target 3 to 6 steps away by Manhattan distance that is walkable, has no
            // building and has no avatar at its index. With the avatar at (5,5), cell (2,3) is at
            // distance 3 + 2 = 5 and qualifies. The search returns column, row and zone index.
            for (int col = 2; col < Tpmap.COLUMNS; col++) {
                for (int row = 2; row < Tpmap.ROWS; row++) {
                    TiledNode n = graph().getNode(col, row);
                    int far = Math.abs(col - me().position.x) + Math.abs(row - me().position.y);
                    if (n.walkable && far >= 3 && far <= 6 && map().getBuildingManager().getBuilding(n) == null
                            && !model.zone.avatars.select(a -> a.position == n.position).iterator().hasNext()) {
                        return new int[]{col, row, n.position};
                    }
                }
            }
            throw new AssertionError("no free tile");
        });
        tap(target[0], target[1]);
        // No queued actions left means the walk finished at the tapped cell rather than just
        // passing through it.
        await("the walk", () -> me().position.x == target[0] && me().position.y == target[1] && !me().hasActions());
        Transport.Packet moved;
        // The other player may get a move event for each step, so events are read until the one
        // reporting the target index. Each read waits up to 20 seconds and fails if no event
        // arrives.
        do {
            moved = other.next(Cmd.ZoneEventAvatarMove);
        } while (Zone.ZoneEventAvatarMove.parseFrom(moved.getData()).getPosition() != target[2]);

        // off the right edge into the next zone: the other player sees the avatar leave
        tap(Tpmap.COLUMNS + 1, rowToEdge(Tpmap.COLUMNS));
        await("the next zone", () -> model.zone.zoneId == 102);
        // The first avatar id in the remove event the other player receives must be this player's
        // avatar.
        assertEquals(model.player.selectedAvatar.id, Zone.ZoneEventAvatarRemove.parseFrom(other.next(Cmd.ZoneEventAvatarRemove).getData()).getAvatarId(0));
        // and back off the left edge
        tap(0, rowToEdge(1));
        await("the first zone", () -> model.zone.zoneId == 101);

        // The other player's zone changes remove its entity from this client's map and then bring
        // it back.
        other.send(Cmd.MoveToZone, Zone.MoveToZone.newBuilder().setZoneId(102).build());
        await("the other avatar gone", () -> otherAvatar(id) == null);
        other.send(Cmd.MoveToZone, Zone.MoveToZone.newBuilder().setZoneId(101).build());
        await("the other avatar back", () -> otherAvatar(id) != null);

        // on the map's top row, the action menu over its cell stays within the map
        other.send(Cmd.AvatarActionMove, Zone.AvatarActionMove.newBuilder().setPosition(5).build());
        await("the top row", () -> otherAvatar(id).avatar.position == 5);
        tap(Tpmap.getPosition(5).x, Tpmap.getPosition(5).y);
        await("the action menu", () -> find(mapStage(), ActionMenu.class).size == 1);
        ActionMenu menu = find(mapStage(), ActionMenu.class).first();
        // The menu must fit between y 0 and (ROWS + 1) * 64 pixels, the map's height in stage
        // units.
        assertTrue(menu.getY() >= 0 && menu.getTop() <= (Tpmap.ROWS + 1) * 64, "menu at " + menu.getY() + ".." + menu.getTop());
    }

    /** Taps the tile of a zone index (read on the render thread) and picks the entry of the action menu shown there. */
    static void menuAction(java.util.function.IntSupplier position, String text) {
        // The supplier is read inside the render call because zone data changes on the render
        // thread; the menu is clicked right after, without waiting, so the tap must open it during
        // that call.
        onRender(() -> {
            com.badlogic.gdx.math.GridPoint2 cell = Tpmap.getPosition(position.getAsInt());
            return tapNow(cell.x, cell.y);
        });
        click(button(find(mapStage(), ActionMenu.class).first(), text));
    }

    /** A touch on the battlefield at a point of the actor. */
    static void touch(Battlefield field, Actor actor) {
        onRender(() -> {
            Vector2 p = field.getStage().stageToScreenCoordinates(point(actor));
            // Unlike press, this sends only a press, and directly to the battlefield rather than
            // through the harness's input chain.
            return field.touchDown((int) p.x, (int) p.y, 0, 0);
        });
    }

    static void closeWith(GameWindow window) {
        // "closeButton" is a private field of GameWindow, read by reflection; this works for any
        // window type.
        click((Actor) field(window, "closeButton"));
    }

    @Test
    @Order(3)
    void j12AttackJoinWatch() throws Exception {
        // the other player attacks a bot: a battle flag; the action menu joins it as an observer
        for (long type = 1; type <= 3; type++) other.send(Cmd.CreateUnit, CreateUnit.newBuilder().setUnitTypeId(type).build());
        other.send(Cmd.BuyUnits, BuyUnits.newBuilder().build());
        AvatarData bot = enemyBot();
        other.send(Cmd.AvatarActionAttack, Zone.AvatarActionAttack.newBuilder().setAvatarId(bot.id).build());
        // The bot's entity leaving the map together with the new battle mark shows that the battle
        // has started.
        await("the battle flag", () -> model.zone.battles.size == 1 && otherAvatar(bot.id) == null);
        BattleMarkData mark = model.zone.battles.first();
        // The menu entry is matched by the localized join text with both fighters' full names, so
        // it depends on the current language file.
        menuAction(() -> mark.position, model.lang.format("action.menu.join", mark.avatar1.getFullName(), mark.avatar2.getFullName()));
        await("the observer view", () -> screen() instanceof BattleScreen);
        fit();
        BattleScreen watched = (BattleScreen) screen();
        // An observer gets the battle view but no bottom panel controls, and no attack window
        // opens.
        assertFalse(watched.getHud().bottomPanel.isVisible(), "an observer has no controls");
        assertTrue(watched.getBattlefield().getBottomUnitBySlot(1) != null);
        assertEquals(null, window(AttackWindow.class));
        // The other player escaping ends the battle; this client, as an observer, gets the
        // observer's end window instead of the player's one.
        other.send(Cmd.BattleActionEscape, Battle.BattleActionEscape.newBuilder().build());
        await("the observer's end window", () -> window(BattleEndObserverWindow.class) != null);
        click(button(window(BattleEndObserverWindow.class), model.lang.get("window.confirm.ok")));
        await("back on the map", () -> screen() instanceof MapScreen && model.zone.battles.size == 0);
        fit();
        closeWindows();

        // own army and an artefact, then the attack from the action menu on an enemy avatar
        Commander commander = Commander.getInstance();
        for (long type = 1; type <= 3; type++) commander.CreateUnit(type);
        // Waiting for three units before buying makes sure the buy covers all of them.
        await("three units", () -> model.player.selectedAvatar.units.size == 3);
        commander.BuyUnits();
        commander.ArtefactActionBuy(2, 1);
        // The army counts as ready only when all three created units have health and one artefact
        // is owned; j13 uses both.
        await("the army ready", () -> model.player.selectedAvatar.getNumCreatedWithHealthUnits() == 3
                && model.player.selectedAvatar.artefacts.size == 1);
        closeWindows();
        AvatarData enemy = enemyBot();
        // onRenderPosition runs inside menuAction's render call, so reading the zone avatars there
        // happens on the render thread.
        menuAction(() -> onRenderPosition(enemy.id), model.lang.format("action.menu.attack", enemy.getFullName()));
        await("the battle screen", () -> screen() instanceof BattleScreen && window(AttackWindow.class) != null);
        fit();
        // the alert loops on the alarm channel, the one closing the attack window stops
        assertEquals("sound/music/10 - Alert.mp3", field(SoundSystem.getInstance().alarm, "name"));
    }

    static int onRenderPosition(long avatarId) {
        // Meant to run on the render thread, where the zone's avatars are updated; it fails when
        // the avatar has left the zone.
        for (AvatarData a : model.zone.avatars) if (a.id == avatarId) return a.position;
        throw new AssertionError("avatar gone");
    }

    @Test
    @Order(4)
    void j13FightABattle() {
        // Starts from the screen j12 left: the battle screen with the attack window still open.
        BattleScreen screen = (BattleScreen) screen();
        Battlefield field = screen.getBattlefield();
        click(button(window(AttackWindow.class), model.lang.get("window.attack.fight")));

        // an artefact on an own unit, and a line from it to an enemy unit
        click(screen.getHud().bottomPanel.artefactSlots.first());
        Unit own = field.getBottomUnitBySlot(1);
        Unit target = field.getTopUnitBySlot(1);
        touch(field, own.artefactSlot);
        assertNotNull(own.getArtefact());
        // A negative lineIndex means the unit has no line yet, so it is touched first; the touch
        // on the enemy unit then completes the line.
        if (own.lineIndex < 0) touch(field, own);
        touch(field, target);
        assertFalse(screen.getHud().bottomPanel.startRoundBtn.isDisabled());
        click(screen.getHud().bottomPanel.startRoundBtn);
        // the used artefact's slot shows the count left at once (event 15)
        assertEquals("x0", onRender(() -> find(screen.getHud().bottomPanel.artefactSlots.first(), Label.class).first().getText().toString()));
        // Round 1 and an enabled escape button mean the round result arrived and the battle
        // accepts new input.
        await("the round played", () -> model.battle.round == 1 && !screen.getHud().bottomPanel.escapeBtn.isDisabled());
        assertTrue(target.unitData.health < target.unitData.defaultHealth, "the enemy unit is hurt");
        assertEquals(0, model.player.selectedAvatar.artefacts.first().count);

        // escape with confirm: a defeat; the end window buys the army back, closing it goes back to the map
        click(screen.getHud().bottomPanel.escapeBtn);
        click(window(WarningWindow.class).getActionButton());
        await("the end window", () -> window(BattleEndWindow.class) != null);
        BattleEndWindow end = window(BattleEndWindow.class);
        TextButton buy = button(end, model.lang.get("window.barrack.buy_now"));
        click(buy);
        // The disabled buy button shows that the army restore was sent and applied.
        await("the army bought", () -> buy.isDisabled());
        closeWith(end);
        await("back on the map", () -> screen() instanceof MapScreen);
        // Leaving the battle disposes the battlefield, so its stage reference is null.
        assertNull(field.getStage(), "the battle's map stage is disposed");
        fit();
        // After the restore bought at the end window, all three units have health again.
        assertEquals(3, model.player.selectedAvatar.getNumCreatedWithHealthUnits());
    }

    /** A stage point on the actor: its centre, or for a unit a point of its skeleton. */
    static Vector2 point(Actor actor) {
        if (actor instanceof Unit) {
            Unit unit = (Unit) actor;
            // Scans a grid in 5-pixel steps, dy 5 to 295 and dx -150 to 145, around the unit's
            // origin. It takes the first point inside the unit's hit area whose neighbour 5 pixels
            // down and to the left is also inside, which avoids points on the very edge. The point
            // is converted through the parent because the unit's x and y are in parent
            // coordinates.
            for (int dy = 5; dy < 300; dy += 5) {
                for (int dx = -150; dx < 150; dx += 5) {
                    if (unit.contains(unit.getX() + dx - 5, unit.getY() + dy - 5) && unit.contains(unit.getX() + dx, unit.getY() + dy)) {
                        return unit.getParent().localToStageCoordinates(new Vector2(unit.getX() + dx, unit.getY() + dy));
                    }
                }
            }
        }
        // For any other actor, or a unit where no hit is found, the centre in the actor's local
        // coordinates is used.
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    /** A press and a release on the actor through the screen's whole input chain (a tutorial first). */
    static void press(Actor actor) {
        // Sent through the harness's input chain, so processors ahead of the stage, such as a
        // tutorial, see the press and release first.
        onRender(() -> {
                Vector2 p = actor.getStage().stageToScreenCoordinates(point(actor));
            GameHarness.input.touchDown((int) p.x, (int) p.y, 0, 0);
            GameHarness.input.touchUp((int) p.x, (int) p.y, 0, 0);
            return null;
        });
    }

    /** Plays a tutorial as a user: closes its hint, then taps the target it points at, until it ends. */
    static void follow(Object tutorial, Class<?> type, java.util.function.BooleanSupplier over) throws InterruptedException {
        // Runs at most 100 rounds with a 300 ms pause each, about 30 seconds plus the work, and
        // may end without the tutorial being over; callers assert the outcome afterwards.
        for (int i = 0; i < 100 && !over.getAsBoolean(); i++) {
            // The private "targets" list is read again each round because the tutorial changes it
            // from step to step.
            com.badlogic.gdx.utils.Array<?> targets = (com.badlogic.gdx.utils.Array<?>) field(tutorial, "targets");
            Actor target = targets.size > 0 ? (Actor) targets.first() : null;
            TutorialWindow hint = window(TutorialWindow.class);
            // A hint window is closed before the target is pressed; a target not on a stage is
            // skipped until a later round.
            if (hint != null) {
                press(hint.getCloseButton());
            } else if (target != null && target.getStage() != null) {
                // Exactly one TutorialPoint on the target's stage means the tutorial's pointer is
                // shown, and only once.
                assertEquals(1, find(target.getStage(), TutorialPoint.class).size, "the pointer over the target");
                press(target);
            }
            Thread.sleep(300);
        }
    }

    @Test
    @Order(5)
    void j30Tutorials() throws Exception {
        onRender(() -> GameHarness.input.keyDown(Input.Keys.ESCAPE));
        click(window(WarningWindow.class).getActionButton());
        await("main menu", () -> screen() instanceof MainMenuScreen);
        System.clearProperty("stub.tutorial");
        Commander.getInstance().CreateAvatar("Pupil", 1L);
        // Two avatars now exist: Walker from start and the new Pupil.
        await("the new avatar", () -> model.player.avatars.size == 2);
        Connection.getInstance().send(Cmd.GetAvatarList, Avatars.GetAvatarList.newBuilder().build());
        await("its slot", () -> find(menuStage(), AvatarSlot.class).size == 2);
        // Slots are matched by avatar name, since with two avatars their order is not fixed by the
        // test.
        for (AvatarSlot slot : find(menuStage(), AvatarSlot.class)) if (slot.getAvatar().name.equals("Pupil")) click(slot);
        await("the map", () -> screen() instanceof MapScreen && model.player.selectedAvatar.name.equals("Pupil"));
        fit();
        AvatarData pupil = model.player.selectedAvatar;
        assertTrue(pupil.inTutorial());
        // The new avatar's entry opens a DailyBonusWindow, and it has to be closed before the
        // tutorial's hints can be followed.
        closeWith(window(com.garririx.game.windows.daily.DailyBonusWindow.class));

        // the tutorial data again while the tutorial runs (as after a reconnect): it stays the one tutorial
        Object army = field(map(), "armyTutorial");
        // Rebuilds the tutorial data from the model's current state and feeds it to model.update
        // as if it came from the server again. The tutorial must stay the same object, with
        // exactly one ArmyTutorial among the multiplexer's processors; a second processor would
        // receive every input event twice.
        Tutorial.AvatarTutorials.Builder again = Tutorial.AvatarTutorials.newBuilder();
        for (AvatarTutorialData t : pupil.tutorials) {
            again.addTutorials(Tutorial.AvatarTutorialDto.newBuilder().setId(t.id).setAvatarId(t.avatarId)
                    .setTutorialId(t.tutorialId).setTutorialStepId(t.tutorialStepId).setCompleted(t.completed));
        }
        model.update(null, Transport.Packet.newBuilder().setCmd(Cmd.AvatarTutorialData.getCode())
                .setTime(model.getServerTime()).setData(again.build().toByteString()).build());
        assertSame(army, onRender(() -> field(map(), "armyTutorial")));
        assertEquals(1, (int) onRender(() -> {
            int tutorials = 0;
            for (InputProcessor p : ((InputMultiplexer) field(map(), "multiplexer")).getProcessors()) if (p instanceof ArmyTutorial) tutorials++;
            return tutorials;
        }));

        // the army tutorial: the barrack, two units, restoring the army; then the tech notice
        follow(army, ArmyTutorial.class, () -> field(map(), "armyTutorial") == null);
        assertTrue(pupil.tutorials.first().completed);
        assertTrue(pupil.units.size >= 2);
        // The tech notice's confirm is followed by closing the barrack window the tutorial opened,
        // leaving no window open for the battle part.
        click(window(WarningWindow.class).getActionButton());
        closeWith(window(com.garririx.game.windows.barrack.BarrackWindow.class));
        assertFalse(WindowManager.getInstance().hasOpenedWindow());

        // the battle tutorial in the first battle: an own unit, an enemy unit, the start of the round
        AvatarData enemy = enemyBot();
        menuAction(() -> onRenderPosition(enemy.id), model.lang.format("action.menu.attack", enemy.getFullName()));
        await("the battle screen", () -> screen() instanceof BattleScreen && window(AttackWindow.class) != null);
        fit();
        BattleScreen screen = (BattleScreen) screen();
        click(button(window(AttackWindow.class), model.lang.get("window.attack.fight")));
        Object battle = field(screen, "battleTutorial");
        // The battle tutorial reports completion through its private "done" flag.
        follow(battle, BattleTutorial.class, () -> (Boolean) field(battle, "done"));
        // With both tutorials done, the avatar is no longer in a tutorial.
        assertFalse(pupil.inTutorial());
        await("the round played", () -> model.battle.round == 1 && !screen.getHud().bottomPanel.escapeBtn.isDisabled());
        click(screen.getHud().bottomPanel.escapeBtn);
        click(window(WarningWindow.class).getActionButton());
        await("the end window", () -> window(BattleEndWindow.class) != null);
        closeWith(window(BattleEndWindow.class));
        await("back on the map", () -> screen() instanceof MapScreen);

        // the server keeps both tutorials done: the next entry starts none (the tutorial held back the first-shield notice)
        click(window(WarningWindow.class).getActionButton());
        onRender(() -> GameHarness.input.keyDown(Input.Keys.ESCAPE));
        click(window(WarningWindow.class).getActionButton());
        await("main menu", () -> screen() instanceof MainMenuScreen);
        for (AvatarSlot slot : find(menuStage(), AvatarSlot.class)) if (slot.getAvatar().name.equals("Pupil")) click(slot);
        // Entering again must start without a tutorial, which shows the server kept both tutorials
        // completed.
        await("the map again", () -> screen() instanceof MapScreen && !model.player.selectedAvatar.inTutorial());
    }

    /** A second client on its own socket, as another player's game. */
    static final class Link implements AutoCloseable {
        /**
         * The socket is opened in the field initializer, before the constructor body runs, to a
         * fixed local port; a failed connection throws from the constructor.
         */
        final Socket socket = new Socket("127.0.0.1", 8888);
        /**
         * Filled only by the reader thread and drained by next.
         */
        final BlockingQueue<Transport.Packet> in = new LinkedBlockingQueue<>();

        Link(String uid) throws Exception {
            // Reads length-delimited packets until end of stream or an IOException, such as the
            // one close causes, and then stops. As a daemon thread it does not keep the JVM alive.
            Thread reader = new Thread(() -> {
                try {
                    for (Transport.Packet p; (p = Transport.Packet.parseDelimitedFrom(socket.getInputStream())) != null; ) in.add(p);
                } catch (IOException ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();
            // The constructor returns only after the server answers the sign-up, so a new Link is
            // already signed in.
            send(Cmd.SignupVk, Auth.SignupVk.newBuilder().setVkUid(uid).setVkKey("k").build());
            next(Cmd.SignupResp);
        }

        /**
         * Synchronized so that delimited writes from different threads cannot interleave on the
         * stream; the packet time is the local clock.
         */
        synchronized void send(Cmd cmd, MessageLite m) throws IOException {
            Transport.Packet.newBuilder().setCmd(cmd.getCode()).setTime(System.currentTimeMillis()).setData(m.toByteString())
                    .build().writeDelimitedTo(socket.getOutputStream());
        }

        Transport.Packet next(Cmd cmd) throws InterruptedException {
            // Discards packets of other commands while searching, so they cannot be read later.
            // Each poll waits up to 20 seconds, and an AssertionError follows the first poll that
            // times out.
            for (Transport.Packet p; (p = in.poll(20, TimeUnit.SECONDS)) != null; ) if (p.getCmd() == cmd.getCode()) return p;
            throw new AssertionError("no " + cmd);
        }

        @Override
        public void close() throws IOException {
            // Closing the socket also ends the reader thread, whose blocked read then fails.
            socket.close();
        }
    }
}

