/*
 * Runs the game client from start-up to logout against a GameServerStub on port 8888, in the order
 * fixed by @Order, each test relying on the menu state the one before left. Before the client
 * starts, start writes an unconfirmed purchase into the preferences file so the load test can see
 * it resent and rewarded, and stop deletes that file. Reflection reaches private launcher methods
 * and fields, and java.lang.reflect.Proxy wraps Gdx.app, Gdx.net and Gdx.gl to record or override
 * one call while every other call passes through. The last test logs out, which ends the client's
 * main loop.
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
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.garririx.GameHarness;
import com.garririx.domain.Credentials;
import com.garririx.domain.Model;
import com.garririx.game.screens.CreateCharacterScreen;
import com.garririx.game.screens.LoadingScreen;
import com.garririx.game.screens.MainMenuScreen;
import com.garririx.game.screens.preloader.CircularLoader;
import com.garririx.game.utils.LocalSettings;
import com.garririx.game.windows.bank.BankPositionWidget;
import com.garririx.game.windows.bank.BankRewardWindow;
import com.garririx.game.windows.bank.BankWindow;
import com.garririx.game.windows.gift.ActivatedGiftWindow;
import com.garririx.game.windows.menu.AvatarInputName;
import com.garririx.game.windows.menu.AvatarSlot;
import com.garririx.game.windows.menu.BankBlock;
import com.garririx.game.windows.menu.EmptySlot;
import com.garririx.game.windows.menu.FractionButton;
import com.garririx.game.windows.menu.LockedSlot;
import com.garririx.game.windows.menu.NotificationWindow;
import com.garririx.game.windows.menu.RemoveAvatarWindow;
import com.garririx.game.windows.menu.RulesWindow;
import com.garririx.game.windows.menu.SettingsWindow;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.lwjgl3.Lwjgl3Launcher;
import com.garririx.net.Cmd;
import com.garririx.net.Connection;
import com.garririx.payment.Billing;
import com.garririx.payment.PlayerTransaction;
import com.garririx.platform.LoginManager;
import com.garririx.storage.Storage;
import com.google.protobuf.MessageLite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import packet.Auth;
import packet.Player;
import packet.Transport;
import stubs.GameServerStub;

/** Jobs J1, J2, J4-J9: start from a launch URL, load and log in, the main menu, create / remove an avatar, settings, bank. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartJobsTest {
    /**
     * The file LocalSettings writes; j8 reads the sound and level_icons toggles straight from it.
     */
    static final File PREFS = new File(System.getProperty("user.home"), ".prefs/garririx-settings");
    /**
     * Unique per run, so this order id cannot match a purchase stored earlier.
     */
    static final String ORDER = "order-" + System.nanoTime();
    static final Model model = Model.getInstance();
    static GameServerStub server;
    static Credentials credentials;
    /**
     * Captured right after start, before loading moves on, so j1j2 can check the first screen.
     */
    static Object firstScreen;
    /**
     * The running application, kept so j8 can reach its main loop thread.
     */
    static Application headless;

    @BeforeAll
    static void start() throws Exception {
        // a purchase of an earlier run, not yet confirmed by the server, waits in the preferences
        Transaction t = new Transaction();
        t.setOrderId(ORDER);
        t.setIdentifier("crystals_100");
        t.setPurchaseTime(new java.util.Date());
        t.setStoreName("store");
        t.setTransactionData("");
        t.setTransactionDataSignature("");
        ObjectMap<String, PlayerTransaction> map = new ObjectMap<>();
        // false marks the purchase unprocessed, which is what makes the client send it again.
        map.put(ORDER, new PlayerTransaction(0, t, false));
        Properties prefs = new Properties();
        // Stored as XML Properties, under the transactions key, holding the map as JSON.
        prefs.setProperty(LocalSettings.TRANSACTIONS, new Json().toJson(map));
        PREFS.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(PREFS)) {
            prefs.storeToXML(out, null);
        }
        server = GameServerStub.start(8888, -1);
        // The launch URL carries the token and the user id; parseUrl fills the credentials as the
        // launcher does.
        credentials = parseUrl("http://x/?access_token=T&user_id=starter");
        GameHarness.start(credentials);
        headless = Gdx.app;
        // Input recording is switched on, on the render thread, before any test clicks.
        onRender(() -> {
            GameHarness.recordInput();
            return null;
        });
        firstScreen = onRender(() -> GameHarness.game.getScreen());
    }

    @AfterAll
    static void stop() {
        server.stop();
        PREFS.delete(); // the toggles and the language changed here must not reach other test classes
    }

    static Credentials parseUrl(String url) throws Exception {
        Credentials c = new Credentials();
        // Calls the launcher's private static parseUrl by reflection, on a fresh Credentials each
        // time.
        Method parse = Lwjgl3Launcher.class.getDeclaredMethod("parseUrl", Credentials.class, String.class);
        parse.setAccessible(true);
        parse.invoke(null, c, url);
        return c;
    }

    /** Gdx.app, with one method answering the given result. */
    static Application app(String method, Object result) {
        Application app = Gdx.app;
        // Every call goes to the Application captured here except the named method, which returns
        // the fixed result whatever its arguments; callers must restore Gdx.app afterwards.
        return (Application) Proxy.newProxyInstance(StartJobsTest.class.getClassLoader(), new Class<?>[]{Application.class},
                (p, m, a) -> m.getName().equals(method) ? result : m.invoke(app, a));
    }


    static Stage stage() {
        // Read by reflection from the current screen's private stage field, so that screen must
        // declare one.
        return (Stage) field(GameHarness.game.getScreen(), "stage");
    }

    static boolean shows(Group group, String text) {
        // A substring match: shows(group, "10") is also true for a label reading 100.
        for (Label l : find(group, Label.class)) if (l.getText().toString().contains(text)) return true;
        return false;
    }

    static <T extends Actor> T button(Group group, Class<T> type, String text) {
        // The first actor of the type whose labels contain the text wins; the actor must be a
        // Group or the cast fails.
        for (T b : find(group, type)) if (shows((Group) b, text)) return b;
        throw new AssertionError("no button " + text);
    }

    /** Clicks the action button of the warning window on top, which must tell the text. */
    static void confirm(String text) {
        // Waits until the warning exists and shows the text, so an earlier warning with other text
        // is never confirmed by mistake.
        await("a window telling " + text, () -> window(WarningWindow.class) != null && shows(window(WarningWindow.class), text));
        click(window(WarningWindow.class).getActionButton());
    }

    static <T extends Actor> T menu(Class<T> type, int index) {
        // The index counts in find's order over the whole stage.
        return onRender(() -> find(stage(), type).get(index));
    }

    static void closeAll() {
        onRender(() -> {
            GameHarness.game.windowManager.closeAll();
            return null;
        });
    }

    /** The menu's settings button: the image button before the notifications one. */
    static void openSettings() {
        // Relies on the menu's icon order: the last image button is notifications, clicked in j5,
        // and the one before it settings.
        Array<ImageButton> icons = onRender(() -> find(stage(), ImageButton.class));
        click(icons.get(icons.size - 2));
        await("the settings", () -> window(SettingsWindow.class) != null);
    }

    static void send(OutputStream out, Cmd cmd, MessageLite m) throws Exception {
        // Sets the send time on the packet as well as the command and data.
        Transport.Packet.newBuilder().setCmd(cmd.getCode()).setTime(System.currentTimeMillis()).setData(m.toByteString()).build().writeDelimitedTo(out);
    }

    @Test
    @Order(1)
    void j1j2_startFromLaunchUrl() throws Exception {
        // Captured in start, so this is the screen the client opened with.
        assertInstanceOf(LoadingScreen.class, firstScreen);
        assertEquals(LoginManager.ServiceType.VKONTAKTE, credentials.getType());
        assertEquals("starter", credentials.getUid());
        assertEquals("T", credentials.getKey());
        // The token and user id may also sit in the fragment of an encoded authorize_url; parseUrl
        // reads them from there.
        Credentials nested = parseUrl("http://x/?authorize_url=" + java.net.URLEncoder.encode("http://y/#access_token=N&user_id=7", "UTF-8"));
        assertEquals("7", nested.getUid());
        assertEquals("N", nested.getKey());
        // Without user_id the credentials are not valid.
        assertFalse(parseUrl("http://x/?access_token=T").isValid());

        // The desktop launcher's window configuration, read by reflection, must carry this title
        // and icons that exist as internal files.
        Method config = Lwjgl3Launcher.class.getDeclaredMethod("getDefaultConfiguration");
        config.setAccessible(true);
        Lwjgl3ApplicationConfiguration c = (Lwjgl3ApplicationConfiguration) config.invoke(null);
        assertEquals("The Teleports", field(c, "title"));
        for (String icon : (String[]) field(c, "windowIconPaths")) assertTrue(Gdx.files.internal(icon).exists(), icon);
    }

    @Test
    @Order(2)
    void j4_loadAndLogIn() throws Exception {
        await("main menu", () -> GameHarness.game.getScreen() instanceof MainMenuScreen);
        Storage storage = Storage.getInstance();
        // The bank storage holds three offers, matching the three positions j9 checks.
        assertEquals(3, storage.bank.getAll().size());
        assertTrue(storage.faction.getFactionByCode("osion") != null);
        assertTrue(Billing.getInstance().getManager().installed());
        // the unknown uid was signed up with SignupVk
        assertTrue(((Map<?, ?>) field(field(server, "world"), "accounts")).containsKey("vk:starter"));
        // the unprocessed purchase was sent again: rewarded and marked processed
        await("the reward window", () -> window(BankRewardWindow.class) != null);
        // The resent purchase must end up marked processed in the stored transactions.
        await("the purchase processed", () -> LocalSettings.getInstance().transactions().get(ORDER).processed);
        await("the crystals", () -> model.player.crystals == 600);
        // The reward window's last text button closes it.
        click(find(window(BankRewardWindow.class), TextButton.class).peek());
        await("the reward window closed", () -> window(BankRewardWindow.class) == null);

        // the loading screen's ring blends over what lies under it, and fades with its parent
        float[] drawn = onRender(() -> {
            GL20 gl = Gdx.gl;
            float[] seen = new float[2];
            // Swaps Gdx.gl for a proxy that records the destination factor of glBlendFunc and
            // forwards every call; the real one is put back before the result is returned.
            Gdx.gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (p, m, a) -> {
                if (m.getName().equals("glBlendFunc")) seen[0] = (Integer) a[1];
                return m.invoke(gl, a);
            });
            Stage stage = new Stage();
            Group fading = new Group();
            // Half alpha on the parent: the loader's shape colour must end with the same alpha.
            fading.getColor().a = 0.5f;
            CircularLoader loader = new CircularLoader();
            fading.addActor(loader);
            stage.addActor(fading);
            stage.draw();
            Gdx.gl = gl;
            seen[1] = ((ShapeRenderer) field(loader, "shapeRenderer")).getColor().a;
            stage.dispose();
            return seen;
        });
        assertEquals(GL20.GL_ONE_MINUS_SRC_ALPHA, (int) drawn[0]);
        assertEquals(0.5f, drawn[1], 0.001f);
    }

    @Test
    @Order(3)
    void j9_bank() {
        // The first text button of the bank block opens the bank.
        click(onRender(() -> find(find(stage(), BankBlock.class).first(), TextButton.class).first()));
        await("the bank", () -> window(BankWindow.class) != null);
        Array<BankPositionWidget> positions = find(window(BankWindow.class), BankPositionWidget.class);
        assertEquals(3, positions.size);
        // the desktop store has no offers: the prices are the bank's own
        assertTrue(shows(positions.first(), model.lang.format("window.bank.price", 99)));
        // on the desktop a purchase opens the web shop (recorded here instead of a browser)
        Application app = Gdx.app;
        Net net = Gdx.net;
        String[] opened = new String[1];
        // Forces the desktop type and captures openURI instead of opening a browser; the lambda
        // returns true once it has recorded the address.
        Gdx.app = app("getType", Application.ApplicationType.Desktop);
        Gdx.net = (Net) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Net.class},
                (p, m, a) -> m.getName().equals("openURI") ? (opened[0] = (String) a[0]) != null : m.invoke(net, a));
        // finally restores both, so a failing click cannot leave the proxies in place for later
        // tests.
        try {
            click(positions.first());
        } finally {
            Gdx.app = app;
            Gdx.net = net;
        }
        assertTrue(opened[0].startsWith("https://"), opened[0]);
        // The bank window's first image button closes it.
        click(find(window(BankWindow.class), ImageButton.class).first());
        await("the bank closed", () -> window(BankWindow.class) == null);
    }

    @Test
    @Order(4)
    void j5_mainMenu() {
        // the sign-up gift was announced at sign-in and shown on the menu
        assertTrue(window(ActivatedGiftWindow.class) != null);
        // The gift list is empty once the gift has been announced.
        assertTrue(model.player.activatedGifts.isEmpty());
        closeAll();
        // Three free slots and two locked ones before any purchase.
        assertEquals(3, onRender(() -> find(stage(), EmptySlot.class).size));
        assertEquals(2, onRender(() -> find(stage(), LockedSlot.class).size));
        // The price 75 is part of the confirm text matched below.
        String buy = model.lang.format("window.confirm.buy_avatar_slot.message", 75);
        // too few crystals: the confirm closed by its close button runs nothing; confirmed, told so, nothing bought
        onRender(() -> model.player.crystals = 10);
        click(menu(LockedSlot.class, 0));
        await("the buy confirm", () -> window(WarningWindow.class) != null && shows(window(WarningWindow.class), buy));
        // Closing the confirm by its image button must run nothing, so no warning remains.
        click(find(window(WarningWindow.class), ImageButton.class).first());
        assertTrue(onRender(() -> window(WarningWindow.class) == null));
        click(menu(LockedSlot.class, 0));
        confirm(buy);
        // The warning names the 10 crystals held, matched as a substring.
        await("the crystals warning", () -> window(WarningWindow.class) != null && shows(window(WarningWindow.class), "10"));
        click(window(WarningWindow.class).getActionButton());
        onRender(() -> model.player.crystals = 600);
        click(menu(LockedSlot.class, 0));
        confirm(buy);
        // 600 - 75 = 525, and a fourth slot becomes available.
        await("the slot bought", () -> model.player.availNumAvatars == 4 && model.player.crystals == 525);
        await("four empty slots", () -> find(stage(), EmptySlot.class).size == 4);
        assertEquals(28f, onRender(() -> find(stage(), BankBlock.class).first().getY()), 0f); // where show put it
        assertTrue(onRender(() -> shows(find(stage(), BankBlock.class).first(), "525")));

        Array<ImageButton> icons = onRender(() -> find(stage(), ImageButton.class));
        // The last image button opens notifications; the rules button is then looked up over the
        // whole stage.
        click(icons.peek());
        await("the notifications", () -> window(NotificationWindow.class) != null);
        click(onRender(() -> button(stage().getRoot(), TextButton.class, model.lang.get("menu.rules"))));
        await("the rules", () -> window(RulesWindow.class) != null);
        closeAll();
    }

    @Test
    @Order(5)
    void j6_createAvatar() {
        click(menu(EmptySlot.class, 0));
        await("the create screen", () -> GameHarness.game.getScreen() instanceof CreateCharacterScreen);
        AvatarInputName form = menu(AvatarInputName.class, 0);
        TextField name = find(form, TextField.class).first();
        TextButton create = find(form, TextButton.class).first();
        // An empty name is refused first, with the name-length message.
        click(create);
        confirm(model.lang.get("menu.avatar.name_length"));
        // A fraction is chosen before the name is tried.
        click(menu(FractionButton.class, 0));
        // A name the rules reject gives the avatar.name.error message.
        name.setText("Bad name");
        click(create);
        confirm(model.lang.get("avatar.name.error"));
        name.setText("Hero");
        click(create);
        // Success returns to the menu with one avatar slot.
        await("the avatar on the menu", () -> GameHarness.game.getScreen() instanceof MainMenuScreen && find(stage(), AvatarSlot.class).size == 1);
        assertEquals("Hero", model.player.avatars.first().name);

        // the name is taken now: the server refuses (error 121)
        click(menu(EmptySlot.class, 0));
        await("the create screen", () -> GameHarness.game.getScreen() instanceof CreateCharacterScreen);
        form = menu(AvatarInputName.class, 0);
        // The second fraction this time, so only the name is shared with the first avatar.
        click(menu(FractionButton.class, 1));
        find(form, TextField.class).first().setText("Hero");
        click(find(form, TextButton.class).first());
        confirm(model.lang.get("window.error.create_fail.message"));
        // Escape leaves the create screen.
        onRender(() -> GameHarness.input.keyDown(Input.Keys.ESCAPE));
        await("back on the menu", () -> GameHarness.game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    @Order(6)
    void j7_removeAvatar() {
        openSettings();
        click(button(window(SettingsWindow.class), TextButton.class, model.lang.get("window.settings.remove_avatar")));
        await("the remove window", () -> window(RemoveAvatarWindow.class) != null);
        RemoveAvatarWindow remove = window(RemoveAvatarWindow.class);
        // Typing through keyTyped with keyboard focus feeds the field through its normal input,
        // one character at a time.
        onRender(() -> {
            TextField name = find(remove, TextField.class).first();
            remove.getStage().setKeyboardFocus(name);
            for (char ch : "hero".toCharArray()) remove.getStage().keyTyped(ch);
            return null;
        });
        click(find(remove, TextButton.class).peek());
        // The confirm names 50, and the crystals fall by that: 525 - 50 = 475.
        confirm("50");
        await("the slot emptied", () -> model.player.avatars.isEmpty() && find(stage(), AvatarSlot.class).size == 0
                && find(stage(), EmptySlot.class).size == 4);
        assertEquals(475, model.player.crystals);
        closeAll();
        // a fifth slot: one locked slot follows it, however many player updates come (j8's email change)
        click(menu(LockedSlot.class, 0));
        // The fifth slot's confirm names a price of 100.
        confirm(model.lang.format("window.confirm.buy_avatar_slot.message", 100));
        await("five slots", () -> model.player.availNumAvatars == 5);
    }

    @Test
    @Order(7)
    void j8_settings() throws Exception {
        openSettings();
        SettingsWindow settings = window(SettingsWindow.class);
        Array<ImageButton> toggles = find(settings, ImageButton.class); // the close button, then the five toggles
        click(toggles.get(3)); // sound
        click(toggles.get(5)); // level icons
        // Read straight from the file, which shows both toggles were saved at once.
        Properties stored = new Properties();
        try (InputStream in = new FileInputStream(PREFS)) {
            stored.loadFromXML(in);
        }
        assertEquals("false", stored.getProperty("sound"));
        assertEquals("true", stored.getProperty("level_icons"));
        onRender(() -> {
            // Choosing ru switches the language, so later buttons are matched by literal text
            // rather than by language key.
            find(settings, SelectBox.class).first().setSelected("ru");
            return null;
        });
        assertEquals("ru", LocalSettings.getInstance().getLang());

        find(settings, TextField.class).first().setText("me@x.org");
        click(button(settings, TextButton.class, "Сохранить"));
        await("the email changed", () -> "me@x.org".equals(model.player.email));
        // After the email update, exactly one locked slot still follows the five.
        assertEquals(1, onRender(() -> find(stage(), LockedSlot.class).size));

        // another player holds an email: error 129
        try (Socket other = new Socket("127.0.0.1", 8888)) {
            send(other.getOutputStream(), Cmd.SignupVk, Auth.SignupVk.newBuilder().setVkUid("other").setVkKey("k").build());
            send(other.getOutputStream(), Cmd.ChangeEmail, Player.UpdateEmail.newBuilder().setEmail("taken@x.org").build());
            // Reads until PlayerUpdate, so the other account holds the email before the socket
            // closes.
            while (Transport.Packet.parseDelimitedFrom(other.getInputStream()).getCmd() != Cmd.PlayerUpdate.getCode()) {
            }
        }
        openSettings();
        find(window(SettingsWindow.class), TextField.class).first().setText("taken@x.org");
        click(button(window(SettingsWindow.class), TextButton.class, "Сохранить"));
        await("the email refused", () -> window(WarningWindow.class) != null && shows(window(WarningWindow.class), "почта"));
        // The refused email leaves the model's value unchanged.
        assertEquals("me@x.org", model.player.email);

        // logout: the connection closes, the credentials are cleared, the game exits
        Thread loop = (Thread) field(headless, "mainLoopThread");
        // Exiting must end the main loop; join waits up to 10 seconds for it.
        click(onRender(() -> button(stage().getRoot(), TextButton.class, model.lang.get("menu.exit"))));
        loop.join(10000);
        assertFalse(loop.isAlive());
        assertFalse(Connection.getInstance().isConnected());
        assertFalse(credentials.isValid());
        assertNull(credentials.getType());
    }
}
