/*
 * Runs the client as a libGDX Game. create builds the sprite batch, links the shared Model and
 * Connection, and opens the login or loading screen depending on stored credentials. Connection
 * state events reach update, which drives a reconnect loop. Decoded commands reach handleMessage
 * only after Model has applied them; they switch screens, show punishment and reward windows,
 * start the ping and reset the avatar session. The reconnect and needResetSession flags carry
 * state between these two entry points, and dispose closes the connection and clears shared
 * assets.
 */
package com.garririx;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garririx.domain.Model;
import com.garririx.game.managers.AccountManager;
import com.garririx.game.managers.PunishmentManager;
import com.garririx.game.screens.BattleScreen;
import com.garririx.game.screens.LoadingScreen;
import com.garririx.game.screens.LoginScreen;
import com.garririx.game.screens.MainMenuScreen;
import com.garririx.game.screens.MapScreen;
import com.garririx.game.utils.Assets;
import com.garririx.game.utils.LocalSettings;
import com.garririx.game.utils.ScaleScreen;
import com.garririx.game.windows.WindowManager;
import com.garririx.game.windows.bank.BankRewardWindow;
import com.garririx.game.windows.warning.WarningWindow;
import com.garririx.messages.MessageListener;
import com.garririx.net.Cmd;
import com.garririx.net.Commander;
import com.garririx.net.Connection;
import com.garririx.net.PushService;
import com.garririx.net.ServerConfig;
import com.garririx.payment.Billing;
import com.garririx.payment.PlayerTransaction;
import com.garririx.platform.ApplicationContext;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import packet.Base;
import packet.Payment;
import packet.Punishment;
import packet.Transport;

public class Teleports extends Game implements MessageListener, Observer {
    public SpriteBatch batch;
    public Model model; // данные игры
    public Connection connection;
    public ApplicationContext context;
    public Billing billing;
    public Commander commander;
    public WindowManager windowManager;
    private Timer.Task pingTask;
    /**
     * Set on the first lost-connection event and cleared by LoginResp or SignupResp. While it is
     * set, further lost events are ignored, and connect or not-connected events run the login and
     * retry steps.
     */
    private boolean reconnect;
    private boolean needResetSession;

    private LocalSettings settings;

    /**
     * Setting the JVM default time zone here affects every Calendar built later without an
     * explicit zone, including the one in Model.isItAprilFoolsDay.
     */
    public Teleports(ApplicationContext context) {
        this.context = context;
        //часовой пояс по умолчанию для всех (на ведется все на moscow time)
        TimeZone.setDefault(TimeZone.getTimeZone(ServerConfig.timeZone));
    }

    @Override
    public void create() {
        // Catching the back key stops the platform from handling it itself, so the screens decide
        // what back does.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        batch = new SpriteBatch();
        model = Model.getInstance();

        //billing
        billing = Billing.getInstance();

        // Сетка
        connection = Connection.getInstance();
        // Model decodes each packet and this class reacts to connection state events; both are
        // registered before the first screen is created below.
        connection.addObserver(model);
        connection.addObserver(this);

        // Экран авторизации либо загрузки
        if (context.getCredentials().isValid()) {
            setScreen(new LoadingScreen(this));
        } else {
            setScreen(new LoginScreen(this));
        }

        // Установка изменения токена и отсылка
        context.getPushService().setChangeListener(new PushService.ChangeListener() {
            @Override
            public void changed() {
                // A new push token is sent only while connected and while the player's
                // notification setting, which defaults to true, is on. The commander field is read
                // when the callback runs, not when it is registered.
                if (!connection.isConnected() || !LocalSettings.getInstance().get(LocalSettings.PLAYER_NOTIFICATIONS, true)) {
                    return;
                }
                commander.PlayerUpdateToken(context.getPushService().getToken());
            }
        });

        //создание командера
        commander = Commander.getInstance();
        //создание оконного менеджера
        windowManager = WindowManager.getInstance();

        settings = LocalSettings.getInstance();

        // Only these command codes are routed to handleMessage, so a case added to its switch is
        // reached only if its code is also listed here.
        model.addListeners(this,
                Cmd.ZoneData.getCode(),
                Cmd.BattleData.getCode(),
                Cmd.SessionClosed.getCode(),
                Cmd.LoginResp.getCode(),
                Cmd.SignupResp.getCode(),
                Cmd.PunishmentData.getCode(),
                Cmd.PaymentReward.getCode(),
                Cmd.Error.getCode());
    }

    @Override
    public void update(Observable o, final Object arg) {
        // отправляем в основной поток
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // A lost connection starts one reconnect attempt and shows a warning, a successful
                // connect logs in again with the stored credentials, and a failed connect retries.
                // Each event is acted on only when reconnect is in the state its branch expects.
                if (arg instanceof Connection.ConnectionLostEvent && !reconnect) {
                    reconnect = true;
                    if (pingTask != null) {
                        pingTask.cancel();
                    }
                    connection.connect(ServerConfig.host, ServerConfig.port);
                    windowManager.open(new WarningWindow(WarningWindow.Type.ERROR, "Error", "Connection lost, reconnecting...", "Ok"), true);
                } else if (arg instanceof Connection.ConnectionEvent && reconnect) {
                    Gdx.app.log(getClass().getSimpleName(), "Login after reconnect");
                    AccountManager.login(context.getCredentials());
                } else if (arg instanceof Connection.NotConnectedEvent && reconnect) {
                    // libGDX Timer delays are in seconds, so each failed attempt is followed by
                    // another one 2 seconds later, for as long as reconnect stays set.
                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            connection.connect(ServerConfig.host, ServerConfig.port);
                        }
                    }, 2);
                }
            }
        });
    }

    @Override
    public void handleMessage(int code, Object data, Transport.Packet msg) throws InvalidProtocolBufferException {
        // Model has already updated its data when this runs, because handleCommand dispatches only
        // after its switch; msg still carries the raw payload, which some cases decode again.
        Cmd cmd = Cmd.Enums.byInt(code);
        switch (cmd) {
            case ZoneData: // Загрузка зоны + переход на экран карты
                // A repeated zone packet keeps the current map screen instead of rebuilding it,
                // while every BattleData starts a new battle screen.
                if (!(screen instanceof MapScreen)) {
                    setScreen(new MapScreen(this));
                }
                break;
            case BattleData: // Загрузка поля битвы + переход на экран боя
                setScreen(new BattleScreen(this));
                break;
            case SessionClosed:
                if (!(screen instanceof MainMenuScreen)) {
                    setScreen(new MainMenuScreen(this));
                }
                break;
            case PunishmentData:
                showPunishment(Punishment.PunishmentDto.parseFrom(msg.getData()));
                break;
            case PaymentReward:
                eventPaymentReward(Payment.PaymentDto.parseFrom(msg.getData()));
                break;
            case SignupResp: // a sign-up opens the session as a login does
            case LoginResp:
                // A successful login ends reconnecting and starts a ping every 300 seconds, the
                // first one after 300 seconds.
                reconnect = false;
                pingTask = Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        Gdx.app.log(getClass().getSimpleName(), "PING");
                        commander.Ping();
                    }
                }, 300, 300);
                // A non-null selectedAvatar here means PlayerData kept an avatar through the
                // login, so it is selected again and needResetSession arms one session reset.
                if (model.player.selectedAvatar != null) {
                    // выбор прошлого авика
                    Gdx.app.log(getClass().getSimpleName(), "Select avatar");
                    model.player.selectedAvatar.needOpenChat = true;
                    needResetSession = true;
                    commander.SelectAvatar(model.player.selectedAvatar.id);
                }
                break;
            case Error:
                Base.ErrorMsg errorMsg = Base.ErrorMsg.parseFrom(msg.getData());
                // код 123: сессия аватара требует сброса
                if (errorMsg.getCode() == 123) {
                    // The reset runs only while armed by such a reselection and only once, then
                    // SelectAvatar is sent again so the avatar is entered afresh.
                    if (model.player.selectedAvatar != null && needResetSession) {
                        Gdx.app.log(getClass().getSimpleName(), "Reset session");
                        commander.ResetAvatarSession(model.player.selectedAvatar.id);
                        commander.SelectAvatar(model.player.selectedAvatar.id);
                        needResetSession = false;
                    }
                }
                break;
        }
    }

    /**
     * Resends each stored transaction not yet marked processed; a null map means nothing is
     * stored. A PaymentReward passes its payment to settings.transactionProcessed before the
     * reward window opens.
     */
    public void checkTransactions() {
        ObjectMap<String, PlayerTransaction> transactions = settings.transactions();
        if (transactions == null) {
            return;
        }
        PlayerTransaction pt;
        for (Iterator<PlayerTransaction> iterator = transactions.values().iterator(); iterator.hasNext(); ) {
            pt = iterator.next();
            if (!pt.processed) {
                commander.sendTransaction(pt.transaction);
            }
        }
    }

    private void eventPaymentReward(Payment.PaymentDto paymentDto) {
        settings.transactionProcessed(paymentDto);
        windowManager.open(new BankRewardWindow(paymentDto), true);
    }

    private void showPunishment(Punishment.PunishmentDto punishmentDto) {
        // Code 1 opens the ban window; any other code is only stored on the player. Open windows
        // are closed in both cases.
        boolean isBan = punishmentDto.getCode() == 1;

        windowManager.closeAll();
        if (isBan) {
            windowManager.open(PunishmentManager.createWindow(punishmentDto));
        } else {
            Model.getInstance().player.punishment = punishmentDto;
        }
    }


    @Override
    public void render() {
        super.render();
    }

    @Override
    public void dispose() {
        // The current screen is handled by super.dispose first, then listeners and observers are
        // removed and the connection is closed, and the batch and shared assets are released last.
        super.dispose();
        windowManager.clearListeners();
        model.removeListeners(this);
        connection.deleteObservers();
        connection.close();
        batch.dispose();
        Assets.getInstance().clear();
    }

    @Override
    public void resize(int width, int height) {
        // корректировка размеров экрана на платформах
        ScaleScreen.update(width, height);
        // ScaleScreen is updated before the screen and the window manager resize, so both see the
        // new scale values.
        super.resize(width, height);
        windowManager.resize(width, height);
    }
}
