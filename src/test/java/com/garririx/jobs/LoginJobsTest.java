/*
 * Runs the login flow in order against a GameServerStub on port 8888, with the game started on an
 * empty Credentials object that SignIn later fills. The first screen is captured before any
 * sign-in. Each sign-in test shows a fresh LoginScreen, clicks a service button and checks that
 * the server's world now holds the account. The error-111 test blanks the key and expects the
 * login screen back. The last test stops the server, so it must run last.
 */
package com.garririx.jobs;

import static com.garririx.GameHarness.field;
import static com.garririx.GameHarness.await;
import static com.garririx.GameHarness.click;
import static com.garririx.GameHarness.find;
import static com.garririx.GameHarness.onRender;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.garririx.GameHarness;
import com.garririx.domain.Credentials;
import com.garririx.game.screens.LoadingScreen;
import com.garririx.game.screens.LoginScreen;
import com.garririx.game.screens.MainMenuScreen;
import com.garririx.platform.LoginManager;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import stubs.GameServerStub;

/** Jobs J1 (no credentials), J3 sign in with VK ID and Google, J4 error 111 and the server down. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginJobsTest {
    static GameServerStub server;
    /**
     * Handed to the game at start and written by SignIn, so the game reads what SignIn puts there.
     */
    static final Credentials credentials = new Credentials();
    static Object firstScreen;

    /** Stands in for the sign-in window (it needs a display): fills the shared credentials and notifies, as DesktopLoginManager does. */
    static class SignIn extends LoginManager {
        @Override
        public void signIn(ServiceType type) {
            // Posted to the render thread, so the credentials change and the observers run there
            // and not on the thread that clicked.
            Gdx.app.postRunnable(() -> {
                credentials.setType(type);
                // The uid follows the service name: VK_ID gives "vk_id-user" and GOOGLE gives
                // "google-user", the names account checks after the service prefix.
                credentials.setUid(type.name().toLowerCase() + "-user");
                credentials.setKey("token");
                setChanged();
                notifyObservers();
            });
        }

        @Override
        public void signOut() {
        }
    }

    @BeforeAll
    static void start() throws Exception {
        server = GameServerStub.start(8888, -1);
        GameHarness.start(credentials);
        firstScreen = onRender(() -> {
            // Set before any sign-in so that every LoginScreen built later observes SignIn.
            GameHarness.game.context.setLoginManager(new SignIn());
            return GameHarness.game.getScreen();
        });
    }

    @AfterAll
    static void stop() {
        server.stop();
    }


    /** Shows a new login screen (it observes the current login manager) and clicks the button. */
    static void signIn(String button) {
        await("the login screen", () -> GameHarness.game.getScreen() instanceof LoginScreen);
        Stage stage = onRender(() -> {
            GameHarness.game.setScreen(new LoginScreen(GameHarness.game));
            // frontStage holds the screen's buttons and is read by reflection.
            return (Stage) field(GameHarness.game.getScreen(), "frontStage");
        });
        // Clicks every TextButton whose text equals the service name.
        for (TextButton b : onRender(() -> find(stage, TextButton.class))) if (b.getText().toString().equals(button)) click(b);
        await("main menu", () -> GameHarness.game.getScreen() instanceof MainMenuScreen);
    }

    /** The stand-in's world has the account (the key names the sign-up command's service). */
    static boolean account(String key) {
        Object world = field(server, "world");
        return ((Map<?, ?>) field(world, "accounts")).containsKey(key);
    }

    @Test
    @Order(1)
    void j1_withoutCredentialsTheLoginScreenShows() {
        assertInstanceOf(LoginScreen.class, firstScreen);
    }

    @Test
    @Order(2)
    void j3_signInWithVkId() {
        signIn("VKontakte");
        assertEquals(LoginManager.ServiceType.VK_ID, credentials.getType());
        // unknown: 110, then signed up with SignupVkId
        assertTrue(account("vkid:vk_id-user"));
    }

    @Test
    @Order(3)
    void j4_error111BackToTheLoginScreen() {
        onRender(() -> {
            // The empty key is what this test expects to be refused with error 111; the Google
            // sign-in that follows sets the key back to "token".
            credentials.setKey("");
            GameHarness.game.setScreen(new LoadingScreen(GameHarness.game));
            return null;
        });
        await("the login screen", () -> GameHarness.game.getScreen() instanceof LoginScreen);
    }

    @Test
    @Order(4)
    void j3_signInWithGoogle() {
        signIn("Google");
        assertEquals(LoginManager.ServiceType.GOOGLE, credentials.getType());
        assertTrue(account("google:google-user"));
    }

    @Test
    @Order(5)
    void j4_serverDown() {
        // Stopped before the loading screen is shown, so its connection fails; AfterAll calls stop
        // again.
        server.stop();
        Stage stage = onRender(() -> {
            GameHarness.game.setScreen(new LoadingScreen(GameHarness.game));
            return (Stage) field(GameHarness.game.getScreen(), "frontStage");
        });
        await("the failed to connect panel", () -> {
            // Passes once any label on the front stage starts with "Failed to connect".
            for (Label l : find(stage, Label.class)) if (l.getText().toString().startsWith("Failed to connect")) return true;
            return false;
        });
    }
}
