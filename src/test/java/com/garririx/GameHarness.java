package com.garririx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.garririx.domain.Credentials;
import com.garririx.domain.Model;
import com.garririx.game.screens.MainMenuScreen;
import com.garririx.game.screens.MapScreen;
import com.garririx.lwjgl3.DesktopLoginManager;
import com.garririx.lwjgl3.DesktopNotificationService;
import com.garririx.lwjgl3.DesktopPurchaseManger;
import com.garririx.lwjgl3.DesktopView;
import com.garririx.net.Commander;
import com.garririx.platform.ApplicationContext;
import com.garririx.platform.LoginManager;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.GameServerStub;

/** Runs the game as the launcher joins it, on the headless backend with a GL that draws nothing. */
public final class GameHarness {
    /**
     * One game per test JVM. Later calls to start return it, whatever credentials they pass.
     */
    public static Teleports game;

    private GameHarness() {
    }

    /** A GL that accepts every call: shaders compile and link, textures and buffers get ids. */
    public static void installNoGl() {
        // Gdx.gl and Gdx.gl20 share one proxy. It also implements GL30, so casts to GL30 succeed.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class, GL30.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // Compile and link status report success, so shaders and programs count as
                    // valid. Every other value queried this way reads 0.
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    }
                    Class<?> type = method.getReturnType();
                    // Info logs and other string queries come back empty.
                    if (type == String.class) return "";
                    // Every glGet* call returns 0, so glGetError reports no error. Any other int
                    // call, such as creating a shader or program, returns 1 as a non-zero id.
                    if (type == int.class) return name.equals("glGetError") || name.startsWith("glGet") ? 0 : 1;
                    // Booleans come back false and everything else null. Void calls ignore the
                    // null.
                    return type == boolean.class ? Boolean.FALSE : null;
                });
    }

    /** Starts the game once for the test JVM, with the given credentials (empty for the login screen). */
    public static synchronized Teleports start(Credentials credentials) {
        // Later calls return the running game unchanged.
        if (game != null) return game;
        ApplicationContext context = new ApplicationContext(credentials, new DesktopView());
        context.setPushService(new DesktopNotificationService());
        context.setPurchaseManager(new DesktopPurchaseManger());
        context.setLoginManager(new DesktopLoginManager(credentials));
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 60;
        CompletableFuture<Void> ready = new CompletableFuture<>();
        game = new Teleports(context) {
            @Override
            public void create() {
                // Installed inside create, on the render thread, so everything the game builds in
                // create uses this GL.
                installNoGl();
                super.create();
                ready.complete(null);
            }
        };
        new HeadlessApplication(game, config);
        // Blocks the test thread until create has finished on the render thread.
        ready.join();
        // Resized on the render thread, where the game's other calls run.
        Gdx.app.postRunnable(() -> game.resize(1024, 576));
        return game;
    }

    /** The stand-in server on 127.0.0.1:8888 (avatars start with their tutorials done) and the game, signed up
     *  and logged in as the VKONTAKTE user uid, on the main menu. */
    public static GameServerStub startSignedIn(String uid) throws IOException {
        // Set before the server starts.
        System.setProperty("stub.tutorial", "false");
        GameServerStub server = GameServerStub.start(8888, -1);
        Credentials credentials = new Credentials();
        credentials.setType(LoginManager.ServiceType.VKONTAKTE);
        credentials.setUid(uid);
        credentials.setKey("k");
        start(credentials);
        await("main menu", () -> game.getScreen() instanceof MainMenuScreen);
        return server;
    }

    /** Creates the player's first avatar (faction 1) and selects it: the map screen. */
    public static void enterWorld(String name) {
        Commander.getInstance().CreateAvatar(name, 1L);
        // The avatar only exists once the model holds it, hence the wait before selecting it.
        await("the avatar", () -> Model.getInstance().player.avatars.size > 0);
        // The avatar id is read on the render thread, like every other model read in this harness.
        Commander.getInstance().SelectAvatar(onRender(() -> Model.getInstance().player.avatars.first().id));
        await("the map", () -> game.getScreen() instanceof MapScreen);
    }

    /** Runs the call on the render thread and returns its result. */
    public static <T> T onRender(Callable<T> call) {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            // A call that takes longer than 10 seconds, or throws, fails the test with an
            // AssertionError holding the cause.
            return result.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (checking on the render thread) until the condition holds. */
    public static void await(String what, BooleanSupplier condition) {
        // Polls every 50 ms for up to 20 seconds. Each check runs on the render thread through
        // onRender.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (onRender(condition::getAsBoolean)) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The actors of a type on a stage, in drawing order. */
    public static <T extends Actor> Array<T> find(Stage stage, Class<T> type) {
        Array<T> found = new Array<>();
        collect(stage.getRoot(), type, found);
        return found;
    }

    private static <T extends Actor> void collect(Group group, Class<T> type, Array<T> found) {
        for (Actor actor : group.getChildren()) {
            // Each actor is checked before its children, so a matching group comes ahead of the
            // actors inside it.
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) collect((Group) actor, type, found);
        }
    }

    /** Clicks an actor as a user would: a press and a release at its centre, so its click and change listeners run. */
    public static void click(Actor actor) {
        onRender(() -> {
            Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            // A press and then a release at the same point, because a ClickListener needs both
            // over the actor to count as a click.
            for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
                InputEvent event = new InputEvent();
                event.setType(type);
                event.setStage(actor.getStage());
                event.setStageX(centre.x);
                event.setStageY(centre.y);
                event.setTouchFocus(false);
                actor.fire(event);
            }
            return null;
        });
    }

    /** A private field's value, read by reflection (declared in the object's class or a superclass). */
    public static Object field(Object o, String name) {
        try {
            // Searches upward from the object's class, so a field declared nearest to it wins over
            // one with the same name in a superclass.
            return declared(o.getClass(), name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets a private field by reflection. */
    public static void setField(Object o, String name, Object value) {
        try {
            declared(o.getClass(), name).set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static java.lang.reflect.Field declared(Class<?> type, String name) throws NoSuchFieldException {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            // At the top of the class hierarchy the field is reported as missing.
            if (type.getSuperclass() == null) throw e;
            return declared(type.getSuperclass(), name);
        }
    }

    /** The open window of the type opened last (read from WindowManager's stack; safe inside await), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends com.badlogic.gdx.scenes.scene2d.ui.Window> T window(Class<T> type) {
        T found = null;
        // toArray takes a snapshot, so the loop does not share the Array's iterator. Later entries
        // overwrite earlier ones, so the last match wins.
        for (Object w : ((Array<?>) field(com.garririx.game.windows.WindowManager.getInstance(), "windows")).toArray()) {
            if (type.isInstance(w)) found = (T) w;
        }
        return found;
    }

    /** The actors of a type inside a group (a window, a table), in drawing order. */
    public static <T extends Actor> Array<T> find(Group group, Class<T> type) {
        Array<T> found = new Array<>();
        collect(group, type, found);
        return found;
    }

    /** The input processor a screen set last: the headless input drops it, so {@link #recordInput()} keeps it here. */
    public static com.badlogic.gdx.InputProcessor input;

    /** From now on, screens' input processors are kept in {@link #input} (for key presses such as Esc). */
    public static void recordInput() {
        // Must be called before screens set their processors, because earlier ones are not
        // captured.
        com.badlogic.gdx.Input real = Gdx.input;
        Gdx.input = (com.badlogic.gdx.Input) Proxy.newProxyInstance(GameHarness.class.getClassLoader(), new Class<?>[]{com.badlogic.gdx.Input.class},
                (proxy, method, args) -> {
                    // The processor is only stored, not handed to the headless input. Tests feed
                    // events to input themselves.
                    if (method.getName().equals("setInputProcessor")) {
                        input = (com.badlogic.gdx.InputProcessor) args[0];
                        return null;
                    }
                    // Every other call goes to the real input.
                    return method.getName().equals("getInputProcessor") ? input : method.invoke(real, args);
                });
    }
}
