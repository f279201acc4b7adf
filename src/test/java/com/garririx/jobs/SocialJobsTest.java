/*
 * Drives the running game client through messages, chat, clans, rating, arena, profile, admin and
 * world events against a GameServerStub, in the order fixed by @Order. Each test starts from the
 * state the one before left: the world-events test raises the avatar to level 3 and queues the
 * rival's arena battle that the arena test later watches, and the clan test leaves the hero in
 * clan HRO, which the profile test expects. A second player, Rival, talks to the same server over
 * its own socket, so tests can send packets and check what the other side receives. Actors are
 * only read or changed through onRender or rt, on the render thread.
 */
package com.garririx.jobs;

import static com.garririx.GameHarness.setField;
import static com.garririx.GameHarness.field;
import static com.garririx.GameHarness.await;
import static com.garririx.GameHarness.click;
import static com.garririx.GameHarness.onRender;
import static com.garririx.GameHarness.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import com.garririx.GameHarness;
import com.garririx.domain.Model;
import com.garririx.domain.avatar.AvatarData;
import com.garririx.game.hud.ButtonWithMark;
import com.garririx.game.hud.MapHud;
import com.garririx.game.screens.BattleScreen;
import com.garririx.game.screens.MainMenuScreen;
import com.garririx.game.screens.MapScreen;
import com.garririx.game.windows.LevelUpWindow;
import com.garririx.game.windows.TimeWarpWindow;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.admin.AdminWindow;
import com.garririx.game.windows.admin.PunishmentListWindow;
import com.garririx.game.windows.arena.ArenaWindow;
import com.garririx.game.windows.chat.SelectChatWindow;
import com.garririx.game.windows.chroncle.ChronicleWindow;
import com.garririx.game.windows.clan.ClanApplicationsWindow;
import com.garririx.game.windows.clan.ClanExcludeWindow;
import com.garririx.game.windows.clan.ClanExitWindow;
import com.garririx.game.windows.clan.ClanInvitationsWindow;
import com.garririx.game.windows.clan.ClanTopWindow;
import com.garririx.game.windows.clan.ClanWindow;
import com.garririx.game.windows.clan.EditClanSloganWindow;
import com.garririx.game.windows.clan.NewClanWindow;
import com.garririx.game.windows.guild.TaskGuildWindow;
import com.garririx.game.windows.massage.DialogWidget;
import com.garririx.game.windows.massage.MessageWindow;
import com.garririx.game.windows.massage.SendMessageWidget;
import com.garririx.game.windows.profile.AvatarWindow;
import com.garririx.game.windows.profile.ChangeNameWindow;
import com.garririx.game.windows.rating.RatingLine;
import com.garririx.game.windows.rating.RatingWindow;
import com.garririx.game.windows.rating.TopAvatarList;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.net.Cmd;
import com.garririx.net.Commander;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import packet.Arena;
import packet.Auth;
import packet.Avatars;
import packet.Building;
import packet.Clan;
import packet.Message;
import packet.Planet;
import packet.Punishment;
import packet.Transport;
import packet.Unit;
import packet.Zone;
import stubs.GameServerStub;

/** Jobs J22-J29: messages, chat, clans, rating, arena, profile, admin and punishments, world events. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SocialJobsTest {
    /**
     * Started once in start and stopped in stop; onWorld reaches its world field by reflection.
     */
    static GameServerStub server;
    /**
     * Created after the hero entered the world, so the hero stays the server's first avatar.
     */
    static Rival rival;
    /**
     * The created time of the rival's arena battle, set by j29WorldEvents; j26Arena waits from it
     * until that battle has begun, and it stays zero if the world-events test did not run.
     */
    static long rivalArena;
    static final Model model = Model.getInstance();
    static final Commander commander = Commander.getInstance();

    @BeforeAll
    static void start() throws Exception {
        server = GameHarness.startSignedIn("hero");
        // Recorded once so rt can tell whether it already runs on the render thread.
        renderThread = onRender(Thread::currentThread);
        GameHarness.enterWorld("Hero"); // the first avatar of the server: its admin
        // Clears the windows that entering the world opened, so the first test starts from a bare
        // map.
        closeAll();
        // By the time this returns, the rival has signed up, created its avatar and entered its
        // zone.
        rival = new Rival("hero2", "Rival");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /** Another player on a raw link in the client's framing: signs up, creates its avatar and selects it. */
    static final class Rival {
        final Socket socket;
        /**
         * Filled by the reader thread with every packet in arrival order; next and ask take
         * packets from it.
         */
        final BlockingQueue<Transport.Packet> got = new LinkedBlockingQueue<>();
        /**
         * The selected avatar id, set by select.
         */
        long id;

        /**
         * Signs up through the other constructor, creates an avatar with fraction id 1, then
         * selects the slot id read from the AvatarDto reply; select waits for ZoneData, so the
         * rival is in the world once this returns.
         */
        Rival(String uid, String name) throws Exception {
            this(8888, uid);
            send(Cmd.CreateAvatar, Avatars.CreateAvatar.newBuilder().setName(name).setFractionId(1).build());
            select(Avatars.AvatarSlotDto.parseFrom(next(Cmd.AvatarDto)).getId());
        }

        /**
         * The reader thread starts before the sign-up is sent, so no reply can arrive unread; as a
         * daemon it does not keep the JVM alive.
         */
        Rival(int port, String uid) throws Exception {
            socket = new Socket("127.0.0.1", port);
            InputStream in = socket.getInputStream();
            Thread t = new Thread(() -> {
                try {
                    Transport.Packet p;
                    while ((p = Transport.Packet.parseDelimitedFrom(in)) != null) got.add(p);
                } catch (IOException ignored) {
                    // the link closed
                }
            });
            t.setDaemon(true);
            t.start();
            send(Cmd.SignupVk, Auth.SignupVk.newBuilder().setVkUid(uid).setVkKey("k").build());
            next(Cmd.SignupResp);
        }

        /**
         * Waits for ZoneData so callers know the selection took effect; next drops other packets
         * that arrive meanwhile.
         */
        void select(long avatarId) throws Exception {
            id = avatarId;
            send(Cmd.SelectAvatar, Avatars.SelectAvatar.newBuilder().setId(id).build());
            next(Cmd.ZoneData);
        }

        /**
         * Synchronized so two threads never interleave the bytes of two delimited packets on the
         * one stream; a null message goes out as empty data, as for BuyUnits.
         */
        synchronized void send(Cmd cmd, MessageLite m) throws IOException {
            Transport.Packet.newBuilder().setCmd(cmd.getCode()).setData(m == null ? ByteString.EMPTY : m.toByteString())
                    .build().writeDelimitedTo(socket.getOutputStream());
        }

        /** The data of the next packet of the command; others are skipped. */
        ByteString next(Cmd cmd) throws InterruptedException {
            // The 20 second deadline covers the whole wait, not each packet: every poll gets only
            // the time left, and a poll with zero or negative time returns null at once on an
            // empty queue.
            long end = System.currentTimeMillis() + 20000;
            Transport.Packet p;
            while ((p = got.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
                // Packets of other commands are taken off the queue and lost, so a later next for
                // them will not see these.
                if (p.getCmd() == cmd.getCode()) return p.getData();
            }
            // Reached only when the deadline passes with no matching packet.
            throw new AssertionError("no " + cmd);
        }

        /** Sends and returns the data of the reply, skipping what came before. */
        ByteString ask(Cmd cmd, MessageLite m, Cmd reply) throws Exception {
            // Clearing first drops earlier packets, such as an old reply with the same command, so
            // the reply returned came after this request.
            got.clear();
            send(cmd, m);
            return next(reply);
        }
    }

    /**
     * Not switched to the render thread; callers read it inside onRender, rt or an await
     * condition.
     */
    static AvatarData avatar() {
        return model.player.selectedAvatar;
    }

    /**
     * Set in start; rt compares the current thread with it.
     */
    static Thread renderThread;

    /** Runs the call on the render thread, at once when already there (inside await). */
    static <T> T rt(java.util.concurrent.Callable<T> call) {
        // From another thread the call goes through onRender; on the render thread, as inside an
        // await condition, it runs directly and a thrown exception becomes an AssertionError.
        if (Thread.currentThread() != renderThread) return onRender(call);
        try {
            return call.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void close(Window w) {
        // Runs the window's closeHandler on the render thread; a Window that is not a GameWindow
        // fails on the cast.
        rt(() -> { ((com.garririx.game.windows.GameWindow) w).closeHandler(); return null; });
    }

    static MapHud hud() {
        // Valid only while the screen is a MapScreen, since the cast fails otherwise; returns the
        // first MapHud found on its stage.
        return rt(() -> GameHarness.find(((MapScreen) GameHarness.game.getScreen()).getStage(), MapHud.class).first());
    }

    static void closeAll() {
        onRender(() -> { WindowManager.getInstance().closeAll(); return null; });
    }


    static <T extends Window> T opened(Class<T> type) {
        // A window counts only once it exists and sits on a stage, so one built but not yet shown
        // is not returned.
        await(type.getSimpleName(), () -> window(type) != null && window(type).getStage() != null);
        return window(type);
    }

    /** The actors of a type under the root, in drawing order. */
    static <T extends Actor> Array<T> within(Actor root, Class<T> type) {
        // Breadth-first: a queue seeded with the root, each Group's children appended, so actors
        // come out level by level; the root itself is never included even if it matches.
        return rt(() -> {
            Array<T> found = new Array<>();
            Array<Actor> todo = Array.with(root);
            while (todo.notEmpty()) {
                Actor a = todo.removeIndex(0);
                if (a != root && type.isInstance(a)) found.add(type.cast(a));
                if (a instanceof Group) todo.addAll(((Group) a).getChildren());
            }
            return found;
        });
    }

    /** The text button under the root with the language key's text (or the text itself). */
    static TextButton button(Actor root, String key) {
        // Only a key of lowercase letters, underscores and dots is translated, so
        // window.clan.leave is looked up while Trade is matched as written.
        String text = key.matches("[a-z_.]+") ? model.lang.get(key) : key;
        for (TextButton b : within(root, TextButton.class)) {
            // Either the translated text or the raw key matches, and the first hit in walk order
            // wins, so with two buttons of one text the shallower one is chosen.
            if (b.getText().toString().equals(text) || b.getText().toString().equals(key)) return b;
        }
        throw new AssertionError("no button " + key);
    }

    /** The [reject, accept] buttons of the list row that names the avatar or clan. */
    static Array<ImageButton> row(Actor window, String name) {
        for (Label l : within(window, Label.class)) {
            // A label qualifies only when its parent holds exactly two image buttons, which skips
            // other labels that also contain the name; the buttons come back in walk order.
            if (l.getText().toString().contains(name) && within(l.getParent(), ImageButton.class).size == 2) {
                return within(l.getParent(), ImageButton.class);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Whether a label or button under the root shows the text. */
    static boolean has(Actor root, String text) {
        // Exact match only; a TextButton's text is still found through the Label inside it,
        // because within walks into every Group.
        for (Label l : within(root, Label.class)) if (l.getText().toString().equals(text)) return true;
        return false;
    }

    static void type(TextField field, String text) {
        // Replaces the whole text at once on the render thread.
        onRender(() -> { field.setText(text); return null; });
    }

    static boolean marked(ButtonWithMark b) {
        // The mark is the button's first child, and it counts as shown when that child is visible.
        return b.getChildren().first().isVisible();
    }

    static Clan.ClanDto clan(long id) throws Exception {
        // Asked from the rival's side, so the answer reflects the server's state rather than the
        // client's model; ask clears the rival's queue, so earlier rival packets must be read
        // before this.
        return Clan.ClanDto.parseFrom(rival.ask(Cmd.GetClanData, Clan.GetClanData.newBuilder().setId(id).build(), Cmd.ClanData));
    }

    /** Runs a rule of the stand-in's world on our avatar (reflection): for states only long play reaches. */
    static void onWorld(String rule, Object... args) throws Exception {
        // Locks the world object for the lookup and the call, which excludes any server code that
        // synchronizes on the same object.
        Object world = field(server, "world");
        synchronized (world) {
            java.lang.reflect.Method avatar = world.getClass().getDeclaredMethod("avatar", long.class);
            Class<?>[] types = new Class<?>[args.length + 1];
            Object[] all = new Object[args.length + 1];
            // The rule's first parameter is the server's avatar type, found by name; the remaining
            // types follow the arguments.
            types[0] = Class.forName("stubs.World$Av");
            avatar.setAccessible(true);
            // The server-side avatar is looked up by the id of the client's selected avatar, read
            // on the render thread.
            all[0] = avatar.invoke(world, onRender(() -> avatar().id));
            for (int i = 0; i < args.length; i++) {
                // A Long maps to the primitive long parameter; any other argument's class must
                // equal the declared type exactly, since getDeclaredMethod matches neither
                // supertypes nor other wrappers. Example: gainExp with 300L looks up
                // gainExp(World$Av, long).
                types[i + 1] = args[i] instanceof Long ? long.class : args[i].getClass();
                all[i + 1] = args[i];
            }
            java.lang.reflect.Method m = world.getClass().getDeclaredMethod(rule, types);
            m.setAccessible(true);
            m.invoke(world, all);
        }
    }

    @Test
    @Order(1)
    void j29WorldEvents() throws Exception {
        // The world status starts with two fractions listed.
        assertEquals(2, (int) onRender(() -> avatar().worldStatus.fractionStatus.size()));
        onWorld("gainExp", 300L); // level 3
        // The gained experience reaches the client only once the avatar is sent.
        onWorld("sendAvatar");
        await("level 3", () -> avatar().level == 3);
        opened(LevelUpWindow.class);
        closeAll();
        // The occupation event is checked in the chat, so the avatar joins chat 1 unless it is
        // already in one.
        if (!onRender(() -> avatar().hasChat())) commander.ChatActionJoin(1);
        // Rival's faction takes both gates of the portal planet: events, world status, a reward for the faction
        rival.send(Cmd.MoveToPlanet, Planet.MoveToPlanet.newBuilder().setPlanetId(3).build());
        rival.send(Cmd.GateActionUsurp, Building.GateActionUsurp.newBuilder().setId(13).build());
        rival.send(Cmd.MoveToZone, Zone.MoveToZone.newBuilder().setZoneId(302).build());
        rival.send(Cmd.GateActionUsurp, Building.GateActionUsurp.newBuilder().setId(15).build());
        // The faction reward arrives as a warning window whose title is the window.fraction text.
        WarningWindow reward = opened(WarningWindow.class);
        assertEquals(model.lang.get("window.fraction"), onRender(() -> reward.getTitleLabel().getText().toString()));
        await("the occupation", () -> avatar().worldStatus.fractionIsOccupied(2));
        await("the event in the chat", () -> avatar().chat.getText().contains("Rival"));
        closeAll();
        // the rival's army for the arena (J26): three units made ready at once, then the queue
        for (int i = 0; i < 3; i++) rival.send(Cmd.CreateUnit, Unit.CreateUnit.newBuilder().setUnitTypeId(1).build());
        // A null message, so BuyUnits goes out with empty data.
        rival.send(Cmd.BuyUnits, null);
        // The reply uses the request's own command code; its created time is when the battle was
        // queued.
        Arena.ArenaBattleDto entry = Arena.ArenaBattleDto.parseFrom(rival.ask(Cmd.StartArenaBattle,
                Arena.StartArenaBattle.newBuilder().setPlanetId(1).setZoneId(101).setType(0).build(), Cmd.StartArenaBattle));
        rivalArena = entry.getCreated();
    }

    @Test
    @Order(2)
    void j22Messages() throws Exception {
        click(hud().msgBtn);
        MessageWindow w = opened(MessageWindow.class);
        SendMessageWidget widget = within(w, SendMessageWidget.class).first();
        // In the widget's walk order the first text field is the addressee and the second the
        // text.
        TextField name = within(widget, TextField.class).get(0), text = within(widget, TextField.class).get(1);
        ImageButton send = within(widget, ImageButton.class).first();
        // Counted first, so each check below sees exactly the messages added since.
        int before = onRender(() -> avatar().messages.size);
        type(name, "Rival");
        click(send); // an empty text is refused
        type(text, "Hello Rival");
        click(send);
        // The rival receives it as AvatarMessage, which shows the send reached the server.
        assertEquals("Hello Rival", Message.MessageDto.parseFrom(rival.next(Cmd.AvatarMessage)).getText());
        // The sent message is also added to the client's own list.
        assertEquals(before + 1, onRender(() -> avatar().messages.size));
        await("the dialog", () -> within(w, DialogWidget.class).size == 1);
        // The answer is addressed by avatar name with the avatar_message code.
        rival.send(Cmd.SendMessage, Message.AvatarMessage.newBuilder().setName("Hero").setCode("avatar_message").setText("Hi Hero").build());
        await("the answer, each message once", () -> avatar().messages.size == before + 2);
        await("the new-message mark", () -> marked(hud().msgBtn));
        // Closing the message window is what clears the mark.
        close(w);
        await("the mark cleared", () -> !marked(hud().msgBtn));
    }

    @Test
    @Order(3)
    void j23Chat() {
        click(hud().chatBtn);
        click(button(opened(SelectChatWindow.class), "Trade"));
        // The Trade choice yields chat type 2, and the HUD panel must also be showing.
        await("the trade chat", () -> avatar().hasChat() && avatar().chat.typeId == 2 && hud().chatVisible());
        MapHud hud = hud();
        TextField input = within(hud.chatPanel, TextField.class).first();
        Label log = within(hud.chatPanel, Label.class).first();
        // The input row's height must be at least its preferred height, so no widget in it is
        // squeezed.
        assertTrue(rt(() -> input.getParent().getHeight() >= ((Table) input.getParent()).getPrefHeight()), "the input row fits its widgets");
        type(input, "hi [red]all");
        // The panel's first image button sends; the second leaves the chat.
        click(within(hud.chatPanel, ImageButton.class).get(0));
        // The typed opening bracket comes back doubled, so [red] prints as text instead of
        // switching colour; the text follows the sender prefix and a white colour tag.
        await("the message, its markup defused", () -> log.getText().toString().contains("]:[#ffffffff]hi [[red]all"));
        click(within(hud.chatPanel, ImageButton.class).get(1));
        await("the chat left", () -> !hud.chatVisible() && !avatar().hasChat());
    }

    @Test
    @Order(4)
    void j24Clans() throws Exception {
        click(hud().clanBtn);
        ClanTopWindow top = opened(ClanTopWindow.class);
        TextField tag = within(top, TextField.class).first();
        type(tag, "ZZZ");
        click(within(tag.getParent(), ImageButton.class).first());
        opened(WarningWindow.class); // error 320: no such clan
        closeAll();
        // apply to the bot clan (auto approval), then leave it as a member
        click(hud().clanBtn);
        click(button(opened(ClanTopWindow.class), "window.clans.send_app"));
        ClanWindow grd = opened(ClanWindow.class);
        // The ClanWindow opens only after joining, and a plain member, not the master, is
        // expected.
        assertTrue(onRender(() -> avatar().clanId > 0 && !avatar().isClanMaster()));
        click(button(grd, "window.clan.leave"));
        // Leaving asks for confirmation through a warning window.
        click(opened(WarningWindow.class).getActionButton());
        await("out of the clan", () -> avatar().clanId == 0);
        closeAll();
        // create a clan
        click(hud().clanBtn);
        click(button(opened(ClanTopWindow.class), "window.clans.create_new"));
        NewClanWindow create = opened(NewClanWindow.class);
        Array<TextField> fields = new Array<>(); // tag, name, price
        // TextArea extends TextField, so it is filtered out to leave the three single-line fields
        // in walk order.
        for (TextField f : within(create, TextField.class)) if (!(f instanceof TextArea)) fields.add(f);
        type(fields.get(0), "HRO");
        type(fields.get(1), "Heroes");
        // A price of 0 is refused with the range warning checked below; the retry with 10 passes
        // and asks for confirmation.
        type(fields.get(2), "0");
        click(button(create, "window.new_clan.create"));
        assertTrue(onRender(() -> StartJobsTest.shows(window(WarningWindow.class), "from 1 to 1000")));
        close(window(WarningWindow.class));
        type(fields.get(2), "10");
        click(button(create, "window.new_clan.create"));
        click(opened(WarningWindow.class).getActionButton());
        await("the clan", () -> avatar().isClanMaster() && window(ClanWindow.class) != null);
        // Kept for server-side checks through clan(id) and for the invitation check at the end.
        long id = onRender(() -> avatar().clanId);
        closeAll();
        // applications: one deleted, one approved
        rival.send(Cmd.ClanActionApplication, Clan.ClanActionApply.newBuilder().setTag("HRO").build());
        // Each application from the rival makes the applications window open on the client; the
        // first is rejected so the same rival can apply again.
        click(row(opened(ClanApplicationsWindow.class), "Rival").get(0));
        closeAll();
        rival.send(Cmd.ClanActionApplication, Clan.ClanActionApply.newBuilder().setTag("HRO").build());
        click(row(opened(ClanApplicationsWindow.class), "Rival").get(1));
        closeAll();
        // Two members on the server's count: the master and the rival.
        assertEquals(2, clan(id).getSize());
        // exclude, invite again from the applications window
        click(hud().clanBtn);
        ClanWindow own = opened(ClanWindow.class);
        click(button(own, "window.clan.exclude"));
        ClanExcludeWindow exclude = opened(ClanExcludeWindow.class);
        type(within(exclude, TextField.class).first(), "Rival");
        click(button(exclude, "window.clan.exclude"));
        // The exclusion shows only as a warning, so the member count is checked on the server.
        await("the exclusion notice", () -> window(WarningWindow.class) != null);
        assertEquals(1, clan(id).getSize());
        close(window(WarningWindow.class));
        close(exclude);
        click(button(own, "window.clan.app"));
        ClanApplicationsWindow apps = opened(ClanApplicationsWindow.class);
        type(within(apps, TextField.class).first(), "Rival");
        // Cleared so next returns the invitation this click sends, not an older packet.
        rival.got.clear();
        click(button(apps, "window.clan_invitations.send"));
        // The rival joins by the clan id read from its invitation.
        rival.send(Cmd.ClanActionJoin, Clan.ClanActionJoin.newBuilder().setClanId(Clan.ClanInvitationDto.parseFrom(rival.next(Cmd.ClanEventInvite)).getClanId()).build());
        // clan throws checked exceptions, so they are wrapped for the await condition.
        await("the rival back", () -> { try { return clan(id).getSize() == 2; } catch (Exception e) { throw new AssertionError(e); } });
        close(apps);
        // slogan and auto approval
        click(button(own, "window.clan.edit"));
        EditClanSloganWindow edit = opened(EditClanSloganWindow.class);
        type(within(edit, TextArea.class).first(), "Be brave");
        // The checkbox turns auto approval on.
        click(within(edit, CheckBox.class).first());
        click(button(edit, "window.clan.save"));
        // Polls the server until auto approval shows, then checks both saved values.
        await("the slogan saved", () -> { try { return clan(id).getAutoApproval(); } catch (Exception e) { throw new AssertionError(e); } });
        Clan.ClanDto changed = clan(id);
        assertEquals("Be brave", changed.getDescription());
        assertTrue(changed.getAutoApproval());
        // a clan message
        click(button(own, "window.clan.write"));
        SendMessageWidget widget = within(opened(MessageWindow.class), SendMessageWidget.class).first();
        // Opened from the clan window, the widget carries the clan code, so only its text field is
        // filled.
        assertEquals("clan_message", widget.getCode());
        type(within(widget, TextField.class).get(1), "To arms");
        // Cleared so the packet read next is this clan message.
        rival.got.clear();
        click(within(widget, ImageButton.class).first());
        Message.MessageDto m = Message.MessageDto.parseFrom(rival.next(Cmd.AvatarMessage));
        assertEquals("clan_message", m.getCode());
        assertEquals("To arms", m.getText());
        close(window(MessageWindow.class));
        // the master leaves, naming the rival master
        click(button(own, "window.clan.leave"));
        ClanExitWindow exit = opened(ClanExitWindow.class);
        type(within(exit, TextField.class).first(), "Rival");
        click(button(exit, "window.clan.leave"));
        await("out of the clan", () -> avatar().clanId == 0);
        closeAll();
        // invitations: one deleted, one taken
        rival.send(Cmd.ClanActionInvite, Clan.ClanActionInvite.newBuilder().setName("Hero").build());
        // The row is found by the clan tag HRO, the clan the rival now leads.
        click(row(opened(ClanInvitationsWindow.class), "HRO").get(0));
        closeAll();
        rival.send(Cmd.ClanActionInvite, Clan.ClanActionInvite.newBuilder().setName("Hero").build());
        click(row(opened(ClanInvitationsWindow.class), "HRO").get(1));
        // Taking the invitation joins the same clan id and opens its window; the hero stays a
        // member for the profile test.
        await("in the clan by invitation", () -> avatar().clanId == id && window(ClanWindow.class) != null);
        closeAll();
    }

    @Test
    @Order(5)
    void j25Rating() {
        click(hud().ratingBtn);
        RatingWindow w = opened(RatingWindow.class);
        // The names are the suffixes of the tab keys, spelled as they stand.
        for (String tab : new String[]{"experiance", "clan", "hunting", "mine", "defense", "invade", "devastation", "invasion"}) {
            click(button(w, "window.rating.btn." + tab));
            // Only the experience and clan tabs must show lines; the others may stay empty.
            if (tab.equals("experiance") || tab.equals("clan")) {
                await(tab + " lines", () -> within(w, RatingLine.class).size > 0);
            }
            // Every line must be wider than zero and no wider than the rating scroll pane, read by
            // reflection; an empty list passes at once.
            await(tab + " rows within the list", () -> !within(w, RatingLine.class).select(l -> l.getWidth() == 0
                    || l.getWidth() > ((ScrollPane) GameHarness.field(w, "scrollRating")).getWidth()).iterator().hasNext());
        }
        // The avatars button opens a separate TopAvatarList window.
        click(button(w, "window.rating.btn.avatars"));
        opened(TopAvatarList.class);
        closeAll();
    }

    @Test
    @Order(6)
    void j26Arena() throws Exception {
        commander.MoveToZone(102); // the arena button shows on a zone of the home planet from level 3
        await("zone 102", () -> model.zone.zoneId == 102);
        // Three units are created and bought, so the army counts 3 before the arena opens.
        for (int i = 0; i < 3; i++) commander.CreateUnit(1);
        commander.BuyUnits();
        await("the army", () -> avatar().getNumCreatedUnits() == 3);
        closeAll();
        // Read by reflection; hasParent shows whether the HUD placed the button.
        ImageButton arena = (ImageButton) field(hud(), "arenaButton");
        assertTrue(rt(arena::hasParent));
        // Sleeps until 32 seconds after the rival's battle was queued, and not at all once that
        // moment has passed: queued 10 seconds ago, the wait is 22 seconds.
        long wait = rivalArena + 32000 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait); // the rival's arena battle has begun
        click(arena);
        ArenaWindow w = opened(ArenaWindow.class);
        // The rival's battle is listed under its name followed by (illusion).
        await("the rival's battle", () -> within(w, Label.class).select(l -> l.getText().toString().startsWith("Rival (illusion)")).iterator().hasNext());
        TextButton start = button(w, "window.arena.battle_btn");
        click(start);
        // The countdown label ends in 29 or 30, so it is checked right after the start.
        await("the countdown", () -> within(w, Label.class).select(l -> l.getText().toString().matches(".* (29|30)")).iterator().hasNext());
        // a refused second start (an Error) rebuilds the list: the own line keeps one click listener
        boolean[] refused = {false};
        // Flags the Error the server sends for the repeated start; it is removed afterwards so it
        // does not outlive this test.
        com.garririx.messages.MessageListener error = (c, d, p) -> refused[0] = true;
        rt(() -> { model.addListener(error, Cmd.Error.getCode()); return null; });
        commander.StartArenaBattle(1L, 101L, 0);
        await("the refusal", () -> refused[0]);
        rt(() -> { model.removeListeners(error); return null; });
        // After the rebuild, the first entry of the battle list must carry exactly one listener,
        // so one click acts once.
        assertEquals(1, rt(() -> ((Actor) ((java.util.LinkedList<?>) field(w, "arenaBattleList")).getFirst()).getListeners().size));
        click(start); // remove
        // The button showing its start caption again means the queue was left.
        await("out of the queue", () -> start.getText().toString().equals(model.lang.get("window.arena.battle_btn")));
        // reopened late, a countdown past zero stops at 0
        Label timer = (Label) field(w, "timer");
        // Forces the searching state with the time already two past zero, then advances 1.1
        // seconds on the render thread: the label must read 0 and search must turn off.
        assertEquals(model.lang.get("window.arena.until_start") + " 0", rt(() -> {
            setField(w, "search", true);
            setField(w, "timeLeft", -2L);
            w.act(1.1f);
            return timer.getText().toString();
        }));
        assertEquals(false, field(w, "search"));
        Label illusion = within(w, Label.class).select(l -> l.getText().toString().startsWith("Rival (illusion)")).iterator().next();
        // The clickable row is three parents above the illusion label.
        click(onRender(() -> illusion.getParent().getParent().getParent()));
        await("watching the battle", () -> GameHarness.game.getScreen() instanceof BattleScreen);
        // Leaving the watched battle returns to the map.
        commander.BattleActionExit();
        await("back on the map", () -> GameHarness.game.getScreen() instanceof MapScreen);
        closeAll();
    }

    @Test
    @Order(7)
    void j27Profile() throws Exception {
        click(hud().profileBtn);
        AvatarWindow w = opened(AvatarWindow.class);
        // The clan tag HRO left by the clan test shows on the profile.
        assertTrue(within(w, Label.class).select(l -> l.getText().toString().equals("HRO")).iterator().hasNext());
        Array<ImageButton> menu = within(w.getButtonTable(), ImageButton.class); // chronicles, invitations, tasks, time warp
        click(menu.get(0));
        close(opened(ChronicleWindow.class));
        click(menu.get(1));
        close(opened(ClanInvitationsWindow.class));
        click(menu.get(2));
        close(opened(TaskGuildWindow.class));
        click(menu.get(3));
        // Buying the warp must give the avatar an active time warp.
        click(button(opened(TimeWarpWindow.class), "Купить за 20"));
        await("the time warp", () -> avatar().getActiveTimeWarp() != null);
        // change the name (confirm)
        Label name = within(w, Label.class).select(l -> l.getText().toString().equals("HERO")).iterator().next();
        click(onRender(name::getParent));
        ChangeNameWindow rename = opened(ChangeNameWindow.class);
        type(within(rename, TextField.class).first(), "Heroic");
        click(button(rename, "Сменить"));
        click(opened(WarningWindow.class).getActionButton());
        // Both the model and the same profile label must update.
        await("the new name", () -> avatar().name.equals("Heroic") && name.getText().toString().equals("HEROIC"));
        // change the faction: refused in a clan, then confirmed
        TextButton faction = button(w, "Сменить фракцию");
        click(faction);
        // While in a clan, the change is refused with a warning, closed here.
        close(opened(WarningWindow.class));
        // Leaves the clan through the commander, then tries again.
        commander.ClanActionLeave();
        await("out of the clan", () -> avatar().clanId == 0);
        click(faction);
        click(opened(WarningWindow.class).getActionButton());
        // Once confirmed, the avatar belongs to fraction 2 and stands in zone 201.
        await("the other faction", () -> avatar().fractionId == 2 && model.zone.zoneId == 201);
        closeAll();
    }

    @Test
    @Order(8)
    void j28AdminAndPunishment() throws Exception {
        click(hud().profileBtn);
        AvatarWindow profile = opened(AvatarWindow.class);
        // The portrait is the image that has listeners and is not part of an image button; as the
        // server's first avatar, the hero gets AdminWindow from it.
        Image portrait = within(profile, Image.class).select(i -> !(i.getParent() instanceof ImageButton) && rt(i::getListeners).size > 0).iterator().next();
        click(portrait);
        AdminWindow admin = opened(AdminWindow.class);
        Array<TextField> fields = within(admin, TextField.class); // name, hours, reason
        type(fields.get(0), "Rival");
        type(fields.get(1), "2");
        type(fields.get(2), "spam");
        rival.got.clear();
        click(button(admin, "Наказать")); // a mute by default
        // The rival receives the punishment with code 2, the mute chosen by default.
        assertEquals(2, Punishment.PunishmentDto.parseFrom(rival.next(Cmd.PunishmentData)).getCode());
        click(portrait);
        AdminWindow again = opened(AdminWindow.class);
        type(within(again, TextField.class).first(), "Rival");
        // Opens the punishment list of the avatar named in the first field.
        click(button(again, "Наказания"));
        PunishmentListWindow list = opened(PunishmentListWindow.class);
        click(button(list, "window.punishments.drop"));
        // The row is gone once no drop button text remains.
        await("the row dropped", () -> !has(list, model.lang.get("window.punishments.drop")));
        close(list);
        click(button(again, "Наказания"));
        // Reopened, the list shows the empty text.
        await("no punishment left", () -> window(PunishmentListWindow.class) != null
                && has(window(PunishmentListWindow.class), model.lang.get("window.punishments.empty")));
        closeAll();
        // our own avatar: a mute is stored, a ban shows its window
        String self = onRender(() -> avatar().name);
        // The last argument is the punishment code: 2 is stored as a mute, and 1 below gives the
        // ban.
        commander.AvatarPunish(self, "test", 1, 2);
        await("the stored mute", () -> model.player.punishment != null && model.player.punishment.getCode() == 2);
        commander.AvatarPunish(self, "test", 1, 1);
        // A ban sends the client back to the main menu under a warning with that title, so this
        // test must remain the class's last.
        await("the ban window", () -> GameHarness.game.getScreen() instanceof MainMenuScreen && window(WarningWindow.class) != null
                && window(WarningWindow.class).getTitleLabel().getText().toString().equals("Персонаж заблокирован"));
    }
}
