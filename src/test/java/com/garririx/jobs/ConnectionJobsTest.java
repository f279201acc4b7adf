package com.garririx.jobs;

import static com.garririx.GameHarness.field;
import static com.garririx.GameHarness.click;
import static com.garririx.GameHarness.onRender;
import static com.garririx.jobs.SocialJobsTest.hud;
import static com.garririx.jobs.SocialJobsTest.opened;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.utils.Timer;
import com.garririx.GameHarness;
import com.garririx.domain.Model;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.rating.RatingWindow;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.net.Cmd;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.GameServerStub;

/** Job J31: staying connected (the stand-in drops the link and comes back with the same world). */
class ConnectionJobsTest {
    static GameServerStub server;
    static final Model model = Model.getInstance();

    @BeforeAll
    static void start() throws Exception {
        server = GameHarness.startSignedIn("keeper");
        // The SocialJobsTest helpers used here, opened and hud, read this field. It must be set on
        // the render thread before they run.
        SocialJobsTest.renderThread = onRender(Thread::currentThread);
        GameHarness.enterWorld("Keeper");
        onRender(() -> { WindowManager.getInstance().closeAll(); return null; });
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    void j31StayConnected() throws Exception {
        assertTrue(((Timer.Task) field(GameHarness.game, "pingTask")).isScheduled()); // a ping every 300 s from the login on
        // Read on the render thread, before the drop changes the session.
        long id = onRender(() -> model.player.selectedAvatar.id);
        server.drop(); // the link is lost and nobody answers
        WarningWindow lost = opened(WarningWindow.class);
        assertEquals("Error", onRender(() -> lost.getTitleLabel().getText().toString()));
        // meanwhile a link the server has not closed yet holds the avatar (another port, the same world)
        GameServerStub side = server.resume(0);
        // A second client selects the same avatar through the side server while the game's own
        // link is down.
        SocialJobsTest.Rival stale = new SocialJobsTest.Rival(side.getPort(), "keeper");
        stale.select(id);
        Thread.sleep(2500); // the client retries every 2 s
        // Back on 8888, the port the client reconnects to. The field is replaced so that stop()
        // shuts the resumed server.
        server = server.resume(8888);
        // it logs in again, reselects the avatar, gets error 123 and resets the other session
        stale.next(Cmd.SessionClosed);
        // Dropped only after the stale session was told SessionClosed.
        side.drop();
        onRender(() -> { WindowManager.getInstance().closeAll(); return null; });
        click(hud().ratingBtn); // the avatar's session works again
        opened(RatingWindow.class);
        // The ping must still be scheduled after the reconnect, not only after the first login.
        assertTrue(((Timer.Task) field(GameHarness.game, "pingTask")).isScheduled());
    }
}
