/*
 * Drives the signed-in game through the map's buildings against a GameServerStub, with one avatar
 * named Builder shared by the eight tests. JUnit runs them in @Order because each builds on what
 * the one before left: level, home zone, quests. Steps act through the UI as a player does (use
 * taps a building, tap feeds the screen's input, button finds a text button, confirm answers a
 * WarningWindow) and then await a change in the Model. States that take long play to reach are set
 * directly in the server's world through onWorld, and most tests end with closeAll so the next one
 * starts without windows.
 */
package com.garririx.jobs;

import static com.garririx.GameHarness.field;
import static com.garririx.GameHarness.await;
import static com.garririx.GameHarness.click;
import static com.garririx.GameHarness.find;
import static com.garririx.GameHarness.onRender;
import static com.garririx.GameHarness.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.garririx.GameHarness;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.hud.GiftButton;
import com.garririx.game.hud.MapHud;
import com.garririx.game.maps.ActionMenu;
import com.garririx.game.maps.Tpmap;
import com.garririx.game.maps.buildings.Building;
import com.garririx.game.screens.MapScreen;
import com.garririx.game.windows.FractionGateWindow;
import com.garririx.game.windows.TimeWarpWindow;
import com.garririx.game.windows.action.AvatarSlotWithButton;
import com.garririx.game.windows.barrack.BarrackResetBlock;
import com.garririx.game.windows.barrack.BarrackWindow;
import com.garririx.game.windows.barrack.UnitParameterLine;
import com.garririx.game.windows.citadel.CitadelWindow;
import com.garririx.game.windows.daily.DailyBonusWindow;
import com.garririx.game.windows.exchanger.ExchangerWindow;
import com.garririx.game.windows.gate.GateWindow;
import com.garririx.game.windows.gift.ActivatedGiftWindow;
import com.garririx.game.windows.gift.GiftSelectWindow;
import com.garririx.game.windows.gift.GiftWindow;
import com.garririx.game.windows.guild.TaskGuildWindow;
import com.garririx.game.windows.massage.MessageWindow;
import com.garririx.game.windows.profile.AvatarWindow;
import com.garririx.game.windows.quest.QuestWindow;
import com.garririx.game.windows.unit.UnitsWindow;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.game.windows.workshop.WorkshopWindow;
import com.garririx.game.windows.workshop.artefact.WorkshopArtefactItem;
import com.garririx.game.windows.workshop.artefact.WorkshopArtefactSlot;
import com.garririx.net.Commander;
import com.garririx.storage.avatar.ArtefactType;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import stubs.GameServerStub;

/** Jobs J14-J21: the buildings of the map and the windows they open, gifts, quests, the daily bonus. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BuildingJobsTest {
    /**
     * Shared by every test and by the helpers that reach into its world; it is stopped once, after
     * the last test.
     */
    static GameServerStub server;
    /**
     * The model singleton from which the assertions read the avatar, the zone and the player.
     */
    static final Model model = Model.getInstance();

    @BeforeAll
    static void start() throws Exception {
        server = GameHarness.startSignedIn("builder");
        // The sign-up gift told of here stays in the player's gift list until j21 takes it.
        await("the sign-up gift told of", () -> window(ActivatedGiftWindow.class) != null);
        // The avatar name must stay "Builder": onWorld looks the avatar up in the server's world
        // by that name.
        GameHarness.enterWorld("Builder");
        // Zone 101 is home; j15 to j18 use its buildings without moving.
        await("the home zone", () -> model.zone.zoneId == 101);
        await("the daily bonus", () -> window(DailyBonusWindow.class) != null);
        // Clears both the gift window and the daily bonus window so the first test starts on the
        // bare map.
        closeAll();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    static AvatarData avatar() {
        return model.player.selectedAvatar;
    }

    /** Goes to a zone as walking off the map's edge does, and waits for it. */
    static void toZone(long zoneId) {
        // Sends the move command directly. await then blocks until the model reports the new zone
        // id, so a following use or tap works on that zone.
        Commander.getInstance().MoveToZone(zoneId);
        await("zone " + zoneId, () -> model.zone.zoneId == zoneId);
    }

    /** Taps the building of the zone as a walk to it ends. */
    static void use(String code) {
        onRender(() -> {
            // The current screen must be a MapScreen or the cast fails; the building is looked up
            // by its type code in the zone now shown.
            Building b = ((MapScreen) GameHarness.game.getScreen()).getBuildingManager().getBuildingByType(code);
            b.action();
            return null;
        });
    }

    /** Runs a rule of the stand-in's world on our avatar (reflection): for states only long play reaches (levels, a won treasure map). */
    static void onWorld(String rule, Class<?>[] types, Object... args) throws Exception {
        // Reads the server's world field by reflection through field.
        Object world = field(server, "world");
        // Holds the world's monitor while the rule runs, so any code that locks the same object
        // waits instead of seeing a half-done change.
        synchronized (world) {
            // getDeclaredMethod finds only methods declared on the world's own class, and
            // setAccessible lets both be invoked even if they are not public.
            java.lang.reflect.Method avatar = world.getClass().getDeclaredMethod("avatar", String.class);
            java.lang.reflect.Method m = world.getClass().getDeclaredMethod(rule, types);
            m.setAccessible(true);
            avatar.setAccessible(true);
            // The avatar record goes first and the caller's args follow it, so types must list the
            // avatar class first. For example, gainExp with types {Av, long} and args (1400L) is
            // invoked as gainExp(avatarOfBuilder, 1400L).
            Object[] all = new Object[args.length + 1];
            all[0] = avatar.invoke(world, "Builder");
            System.arraycopy(args, 0, all, 1, args.length);
            m.invoke(world, all);
        }
    }

    static void closeAll() {
        // Closing windows touches the UI, so it goes through onRender like the other UI steps
        // here.
        onRender(() -> { com.garririx.game.windows.WindowManager.getInstance().closeAll(); return null; });
    }

    static boolean has(Group root, String text) {
        return button(root, text, false) != null;
    }

    static Button button(Group root, String text) {
        return button(root, text, true);
    }

    /** A text button (TextButton or ImageTextButton) in the window with the text. */
    static Button button(Group root, String text, boolean needed) {
        for (Button b : find(root, Button.class)) {
            // Only TextButton and ImageTextButton carry text; any other Button yields null and is
            // skipped.
            CharSequence t = b instanceof TextButton ? ((TextButton) b).getText() : b instanceof ImageTextButton ? ((ImageTextButton) b).getText() : null;
            // The text must match exactly, and the first match in find's order is returned.
            if (t != null && t.toString().equals(text)) return b;
        }
        // A missing needed button fails the test naming the text it looked for; has passes false
        // and gets null instead.
        if (needed) throw new AssertionError("no button " + text);
        return null;
    }

    @Test
    @Order(1)
    void j14GatesAndPlanets() throws Exception {
        // The server's avatar class, loaded by name for onWorld's parameter types; every rule
        // called here takes it first.
        Class<?> av = Class.forName("stubs.World$Av");
        onWorld("gainExp", new Class<?>[]{av, long.class}, 1400L); // level 7: gates open to it
        // The await below waits until the new level has reached the client's model.
        onWorld("sendAvatar", new Class<?>[]{av});
        await("level 7", () -> avatar().level == 7);
        closeAll();
        // Zone 102 holds the gate used here; j19 returns to it for the mine.
        toZone(102);
        use("gate");
        await("gate stats", () -> window(FractionGateWindow.class) != null);
        click(button(window(FractionGateWindow.class), "Portal"));
        // Portal moves the avatar to planet 3, whose zone 301 has a gate of its own.
        await("the gate planet", () -> model.zone.zoneId == 301 && avatar().planetId == 3);

        use("gate");
        GateWindow gate = window(GateWindow.class);
        assertNotNull(gate);
        click(button(gate, model.lang.get("window.gate.capture")));
        // There is one AvatarSlotWithButton per holder, so a size of 1 means the avatar now holds
        // the gate.
        await("the gate held", () -> find(gate.getStage(), AvatarSlotWithButton.class).size == 1);
        Thread.sleep(300); // the world's news after a capture redraws the slot
        AvatarSlotWithButton slot = find(gate.getStage(), AvatarSlotWithButton.class).first();
        // The slot shows the avatar itself, so its attack button must be disabled while message
        // and time-up still open their windows.
        assertTrue(slot.attackBtn.isDisabled(), "no attack on oneself");
        click(slot.messageBtn);
        assertNotNull(window(MessageWindow.class));
        // Each window opened from the slot is closed through its own closeHandler before the next
        // click.
        onRender(() -> { window(MessageWindow.class).closeHandler(); return null; });
        click(slot.timeUpBtn);
        assertNotNull(window(TimeWarpWindow.class));
        onRender(() -> { window(TimeWarpWindow.class).closeHandler(); return null; });
        // Liberating drops the slot count to 0; capturing again restores the hold that the
        // invasion below needs.
        click(button(gate, model.lang.get("window.gate.liberate")));
        await("the gate freed", () -> find(gate.getStage(), AvatarSlotWithButton.class).size == 0);
        click(button(gate, model.lang.get("window.gate.capture")));
        await("the gate held again", () -> find(gate.getStage(), AvatarSlotWithButton.class).size == 1);

        // the second gate of the planet: two held open the other faction's home planet
        onRender(() -> { gate.closeHandler(); return null; });
        // Zone 302 has the planet's second gate.
        toZone(302);
        use("gate");
        click(button(window(GateWindow.class), model.lang.get("window.gate.capture")));
        // Invade is pressed only after canUseGate turns true, which the test waits for once both
        // gates are held.
        await("both gates held", () -> avatar().canUseGate());
        click(button(window(GateWindow.class), model.lang.get("window.gate.invade")));
        await("the enemy home planet", () -> avatar().planetId == 2);
        // Returns to planet 1 and home zone 101, where j15 to j18 find the citadel, barrack,
        // workshop and exchanger.
        Commander.getInstance().MoveToPlanet(1);
        await("home", () -> model.zone.zoneId == 101);
    }

    static MapHud hud() {
        // The first MapHud on the map screen's stage; Array.first fails if none is found.
        return find(((MapScreen) GameHarness.game.getScreen()).getStage(), MapHud.class).first();
    }

    /** Confirms the question on top (a WarningWindow) with its button. */
    static void confirm() {
        // Waits because the question only appears after the action that asks it.
        await("a question", () -> window(WarningWindow.class) != null);
        click(window(WarningWindow.class).getActionButton());
    }

    @Test
    @Order(2)
    void j15CitadelAndGuild() throws Exception {
        closeAll();
        use("citadel");
        CitadelWindow citadel = window(CitadelWindow.class);
        assertNotNull(citadel);
        // The guild's button and the join button are matched by their literal texts, not through
        // model.lang.
        click(button(citadel, "Miners"));
        click(button(citadel, "Вступить"));
        // Joining puts the avatar in guild 1 at rank 1.
        await("in the guild", () -> avatar().guildId == 1 && avatar().getGuildRank().getRank() == 1);
        // The leave button is awaited before the next click, since it only shows once the
        // membership has reached the window.
        await("the leave button", () -> has(citadel, "Покинуть"));
        click(button(citadel, model.lang.get("window.citadel.usurp")));
        // hasAvatar on building 2 shows the avatar now holds the citadel.
        await("the citadel held", () -> model.zone.getBuildingData(2).hasAvatar());

        click(hud().profileBtn);
        AvatarWindow profile = window(AvatarWindow.class);
        assertNotNull(profile);
        // Finds the label with the tasks text; iterator().next() fails the test if no such label
        // exists.
        Label tasks = find(profile, Label.class).select(l -> l.getText().toString().equals(model.lang.get("window.profile.tasks_btn"))).iterator().next();
        // The tasks button is the first child of the container that holds this label.
        click(tasks.getParent().getChildren().first());
        await("the guild tasks", () -> window(TaskGuildWindow.class) != null);
        closeAll();
        // the devastation score rises on the map (twice: the first list has nothing to compare): the notice at once
        Class<?> av = Class.forName("stubs.World$Av");
        onWorld("addTask", new Class<?>[]{av, String.class}, "devastation");
        onWorld("addTask", new Class<?>[]{av, String.class}, "devastation");
        // The title is compared with the localized text, so a different WarningWindow on top does
        // not pass.
        await("the guild-task notice", () -> window(WarningWindow.class) != null
                && window(WarningWindow.class).getTitleLabel().getText().toString().equals(model.lang.get("tutorial.guld")));
        closeAll();

        use("citadel");
        click(button(window(CitadelWindow.class), "Miners"));
        // Leaving asks first, so confirm answers the question before the guild id drops to 0.
        click(button(window(CitadelWindow.class), "Покинуть"));
        confirm();
        await("out of the guild", () -> avatar().guildId == 0);
        closeAll();
    }

    @Test
    @Order(3)
    void j16BarrackAndUnits() {
        use("barrack");
        BarrackWindow barrack = window(BarrackWindow.class);
        assertNotNull(barrack);
        // Clicks the create button of every unit slot in the barrack; the await below expects
        // three orders.
        for (com.garririx.game.windows.barrack.UnitSlot slot : find(barrack.getStage(), com.garririx.game.windows.barrack.UnitSlot.class)) {
            click(slot.getCreateBtn());
        }
        await("three units ordered", () -> avatar().units.size == 3);
        // Saved before spending so both awaits compare with the same count: for example, 5 points
        // become 4 after btnUp and 5 again after the reset.
        int points = avatar().upgradePoints;
        // btnUp on the first parameter line spends one point on one upgrade.
        click(find(barrack.getStage(), UnitParameterLine.class).first().btnUp);
        await("a point spent", () -> avatar().upgradePoints == points - 1 && avatar().upgrades.size == 1);
        // The reset asks first and must return every point and remove every upgrade.
        click(find(barrack.getStage(), BarrackResetBlock.class).first().resetPointBtn);
        confirm();
        await("the points back", () -> avatar().upgradePoints == points && avatar().upgrades.size == 0);
        closeAll();

        click(hud().unitsPanel);
        UnitsWindow units = window(UnitsWindow.class);
        assertNotNull(units);
        // A label such as "37 %" passes, while "00 %" and "100 %" do not, so only a timer partway
        // through counts.
        await("a unit's timer", () -> find(units.getStage(), Label.class).select(l -> l.getText().toString().matches("\\d+ %")
                && !l.getText().toString().equals("00 %") && !l.getText().toString().equals("100 %")).iterator().hasNext());
        // Removing asks first and takes the ordered units from three to two.
        click(button(units, model.lang.get("window.units.remove")));
        confirm();
        await("a unit removed", () -> avatar().units.size == 2);
        // Buying now finishes the two that are left, so getNumUnits counts both as ready.
        click(button(units, model.lang.get("window.barrack.buy_now")));
        await("the army ready", () -> avatar().getNumUnits() == 2);
        closeAll();
    }

    @Test
    @Order(4)
    void j17Workshop() {
        use("workshop");
        WorkshopWindow shop = window(WorkshopWindow.class);
        assertNotNull(shop);
        click(button(shop, model.lang.get("window.workshop.buy")));
        // Sell is awaited because it appears only after the purchase; selling then empties
        // unitTechs again.
        await("a tech bought", () -> avatar().unitTechs.size == 1);
        await("its sell button", () -> has(shop, model.lang.get("window.workshop.sell")));
        click(button(shop, model.lang.get("window.workshop.sell")));
        await("the tech sold", () -> avatar().unitTechs.size == 0);

        click(button(shop, model.lang.get("window.workshop.artefacts")));
        // a type of a code the shop has no icon for: its row is built and drawn without one
        ArtefactType odd = new ArtefactType();
        odd.name = "Odd";
        odd.description = "";
        odd.code = "odd";
        // The SpriteBatch is made, used and disposed inside onRender, with every draw between
        // begin and end as SpriteBatch requires.
        onRender(() -> {
            SpriteBatch batch = new SpriteBatch();
            batch.begin();
            // The row is never added to the shop; only its images are drawn, and drawing them must
            // not throw.
            for (Image image : find(new WorkshopArtefactItem(odd), Image.class)) image.draw(batch, 1f);
            batch.end();
            batch.dispose();
            return null;
        });
        click(button(shop, model.lang.get("window.workshop.buy")));
        // One purchase gives one artefact kind with a count of 5.
        await("artefacts bought", () -> avatar().artefacts.size == 1 && avatar().artefacts.first().count == 5);
        Array<WorkshopArtefactSlot> slots = find(shop.getStage(), WorkshopArtefactSlot.class);
        // The first slot holds the bought artefacts; confirming throws all 5 away.
        click(slots.first());
        confirm();
        await("the artefacts thrown away", () -> avatar().artefacts.size == 0);
        // The crystals held before the slot purchase, so the await can check its cost of 75.
        int crystals = model.player.crystals;
        // Index 2 is the third slot. After confirming, availNumArtefact reaches 3 and the crystals
        // drop by 75, for example from 200 to 125.
        click(slots.get(2));
        confirm();
        await("a third slot", () -> avatar().availNumArtefact == 3 && model.player.crystals == crystals - 75);

        // In the other tab, the first Buy button is the shield, which asks before it is bought.
        click(button(shop, model.lang.get("window.workshop.other")));
        click(button(shop, model.lang.get("window.workshop.buy")));
        confirm();
        await("a shield", () -> avatar().shieldData != null);
        closeAll();
        use("workshop");
        click(button(window(WorkshopWindow.class), model.lang.get("window.workshop.other")));
        Array<TextButton> buys = new Array<>();
        // Collects every Buy button in find's order; index 2 is the third, an item, as the await
        // on items shows.
        for (TextButton b : find(window(WorkshopWindow.class).getStage(), TextButton.class)) {
            if (b.getText().toString().equals(model.lang.get("window.workshop.buy"))) buys.add(b);
        }
        click(buys.get(2));
        confirm();
        await("an item", () -> avatar().items.size == 1);
        closeAll();
    }

    @Test
    @Order(5)
    void j18Exchanger() {
        use("exchanger");
        ExchangerWindow exchanger = window(ExchangerWindow.class);
        assertNotNull(exchanger);
        int crystals = model.player.crystals, energy = avatar().energy;
        // ExchangerPosition is matched by its simple class name, and the first one found is
        // clicked.
        click(find(exchanger.getStage(), Button.class).select(b -> b.getClass().getSimpleName().equals("ExchangerPosition")).iterator().next());
        confirm();
        // That position costs 10 crystals and gives 50 energy: for example, 100 crystals and 20
        // energy become 90 and 70.
        await("energy for crystals", () -> model.player.crystals == crystals - 10 && avatar().energy == energy + 50);
        closeAll();
    }

    /** Taps a cell of the map as a finger does, through the screen's input (headless input keeps no processor). */
    static void tap(int cell) {
        onRender(() -> {
            MapScreen screen = (MapScreen) GameHarness.game.getScreen();
            screen.resize(1024, 576); // headless graphics report 0x0 to a new screen
            // The screen's own multiplexer, read by reflection, receives the touches directly.
            InputMultiplexer input = (InputMultiplexer) field(screen, "multiplexer");
            GridPoint2 p = Tpmap.getPosition(cell);
            // the cell at the centre of the screen, as a player looks at it: off screen or under the HUD a tap misses it
            screen.getViewport().getCamera().position.set(p.x * 64 + 32, p.y * 64 + 32, 0);
            screen.getViewport().getCamera().update();
            // project turns world coordinates into screen pixels with y counted up from the
            // bottom.
            Vector2 v = screen.getViewport().project(new Vector2(p.x * 64 + 32, p.y * 64 + 32));
            // Touch input counts y down from the top, so y is flipped: with a height of 576 and a
            // projected y of 288, the touch goes to 287.
            int x = (int) v.x, y = Gdx.graphics.getHeight() - 1 - (int) v.y;
            // A touchDown and a touchUp at the same point, with pointer 0 and button 0, make one
            // tap.
            input.touchDown(x, y, 0, 0);
            input.touchUp(x, y, 0, 0);
            return null;
        });
    }

    /** A won battle's treasure map (the stand-in's rule), then a tap on the treasure and "dig" in the action menu. */
    static void digTreasure() throws Exception {
        // The rule gives the avatar a treasure map; the await waits until the client's model has
        // it.
        onWorld("findTreasure", new Class<?>[]{Class.forName("stubs.World$Av")});
        await("a treasure map", () -> avatar().hasTreasure());
        // Moves to the treasure's zone first, because its position is a cell of that zone.
        toZone(avatar().treasureData.zoneId);
        tap(avatar().treasureData.position);
        // The action menu is looked for on the stage of the map's objects layer, where it is an
        // actor.
        Stage mapStage = ((MapScreen) GameHarness.game.getScreen()).getMap().getObjectsLayer().getStage();
        await("the action menu", () -> find(mapStage, ActionMenu.class).size == 1);
        click(button(find(mapStage, ActionMenu.class).first(), model.lang.get("action.menu.dig")));
        // treasureDig turns true once digging has started.
        await("digging", () -> avatar().treasureDig());
    }

    @Test
    @Order(6)
    void j19TreasureAndMine() throws Exception {
        toZone(102);
        // The first use starts digging the mine (status 1), the second stops it (status 0) and the
        // third starts it again.
        use("mine");
        await("the mine dug", () -> avatar().buildingStatus != null && avatar().buildingStatus.status == 1);
        use("mine");
        await("the digging stopped", () -> avatar().buildingStatus.status == 0);
        // Energy is saved before the final dig so the reward shows as a rise.
        int energy = avatar().energy;
        use("mine");
        // Sleeps 19 s for the dig to finish before await starts polling for the reward.
        Thread.sleep(19000);
        await("the mine's reward", () -> window(WarningWindow.class) != null && avatar().energy > energy);
        closeAll();

        digTreasure();
        tap(avatar().position); // any tap while digging asks to stop
        confirm();
        await("the digging stopped", () -> !avatar().treasureDig());
        closeAll();
        digTreasure();
        // Sleeps 14 s while the treasure is dug, then waits for the map to be gone and the reward
        // notice to show.
        Thread.sleep(14000);
        await("the treasure's reward", () -> !avatar().hasTreasure() && window(WarningWindow.class) != null);
        // The notice must match in full, for example "You found: 20 energy 15 experience " with
        // its trailing space.
        assertTrue(onRender(() -> find(window(WarningWindow.class), Label.class)
                .select(l -> l.getText().toString().matches("You found: \\d+ energy \\d+ experience ")).iterator().hasNext()));
        closeAll();
    }

    @Test
    @Order(7)
    void j20Quests() throws Exception {
        // The HUD's questButton is read by reflection.
        click((Actor) field(hud(), "questButton"));
        QuestWindow quest = window(QuestWindow.class);
        assertNotNull(quest);
        // The first quest's id before the skip, so the await can see that quest replaced.
        long hunt = avatar().quests.first().id;
        int crystals = model.player.crystals;
        click(button(quest, model.lang.get("window.quest.skip")));
        confirm();
        // Skipping costs 10 crystals, and the next quest must be of type treasure, which the dig
        // below completes.
        await("the next quest", () -> avatar().quests.first().id != hunt && model.player.crystals == crystals - 10);
        assertEquals("treasure", avatar().quests.first().getQuestType().getCode());
        closeAll();

        digTreasure();
        Thread.sleep(14000);
        // The reward flag on the first quest marks it done, and the quest window opens to offer
        // that reward.
        await("the quest's reward offered", () -> window(QuestWindow.class) != null && avatar().quests.first().reward);
        long done = avatar().quests.first().id;
        long exp = avatar().experience;
        click(button(window(QuestWindow.class), model.lang.get("window.quest.take_reward")));
        // Taking the reward raises experience and puts the next quest first.
        await("the reward taken", () -> avatar().experience > exp && avatar().quests.first().id != done);
        closeAll();

        // a QuestUpdate not sent from the window (here a skip sent straight) closes the open window too
        click((Actor) field(hud(), "questButton"));
        QuestWindow open = window(QuestWindow.class);
        // Sent without going through the window, so only the resulting update can close it;
        // getStage turns null once the window is removed.
        Commander.getInstance().SkipQuest(avatar().quests.first().id);
        await("the window closed by the update", () -> open.getStage() == null);
        closeAll();
    }

    /** The activated gift (main menu) and the daily bonus (first visit of the day) were awaited as the game started. */
    @Test
    @Order(8)
    void j21DailyBonusAndGifts() {
        // Gift count before taking one, so the await can check that it fell by one.
        int gifts = model.player.gifts.size;
        click(find(((MapScreen) GameHarness.game.getScreen()).getStage(), GiftButton.class).first());
        await("the gift list", () -> window(GiftSelectWindow.class) != null);
        GiftSelectWindow list = window(GiftSelectWindow.class);
        // The first Stack in the list is the first gift, and clicking it opens its GiftWindow.
        click(find(list, Stack.class).first());
        GiftWindow gift = window(GiftWindow.class);
        assertNotNull(gift);
        // Receiving the gift opens a second GiftWindow, a new instance, so the await compares
        // against gift instead of checking for any window.
        click(button(gift, "Забрать"));
        await("the gift received", () -> window(GiftWindow.class) != null && window(GiftWindow.class) != gift
                && model.player.gifts.size == gifts - 1 && avatar().getActiveTimeWarp() != null
                && avatar().getActiveTimeWarp().getType().getTimeAction() == 24); // the sign-up gift
        // Pressing that window's button must leave no GiftWindow open.
        click(button(window(GiftWindow.class), "Хорошо"));
        await("the gift window closed", () -> window(GiftWindow.class) == null);
    }
}
