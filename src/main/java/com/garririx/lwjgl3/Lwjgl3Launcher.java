/*
 * Starts the desktop build: it may relaunch the JVM first, reads login credentials from an
 * optional launch URL in the first argument, wires desktop services into an ApplicationContext and
 * runs the game window until it closes. parseUrl fills the shared Credentials object before the
 * login manager and the context receive it, so parsed values are in place when the game starts.
 * JavaFX is shut down both when the window asks to close and after the game loop returns, so its
 * runtime does not keep the process running.
 */
package com.garririx.lwjgl3;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.garririx.Teleports;
import com.garririx.domain.Credentials;
import com.garririx.lwjgl3.oauth.OAuthHandler;
import com.garririx.platform.ApplicationContext;
import com.garririx.platform.LoginManager;

import java.net.URL;
import java.util.Map;

import javafx.application.Platform;

public class Lwjgl3Launcher {
	public static void main(String[] args) {
		// A true result ends this main before any window or credentials are created.
		if (StartupHelper.startNewJvmIfRequired()) return;

		createApplication(args);
		// The game's loop has ended (Gdx.app.exit or the window closed): JavaFX must not keep the JVM alive.
		Platform.exit();
	}

	private static Lwjgl3Application createApplication(String[] args) {
		final Credentials credentials = new Credentials();
		// Only the first argument is read; with none, Credentials stays as constructed.
		if (args.length > 0) {
			parseUrl(credentials, args[0]);
		}

		final DesktopView desktopView = new DesktopView();
		final ApplicationContext applicationContext = new ApplicationContext(credentials, desktopView);

		applicationContext.setPushService(new DesktopNotificationService());
		applicationContext.setPurchaseManager(new DesktopPurchaseManger());
		// The login manager gets the same Credentials instance the context holds, so values parsed
		// from the URL reach both.
		applicationContext.setLoginManager(new DesktopLoginManager(credentials));

		return new Lwjgl3Application(new Teleports(applicationContext), getDefaultConfiguration());
	}

	private static Lwjgl3ApplicationConfiguration getDefaultConfiguration() {
		Lwjgl3ApplicationConfiguration configuration = new Lwjgl3ApplicationConfiguration();
		configuration.setTitle("The Teleports");
		configuration.useVsync(true);
		// Rendering and updates keep running while the window is minimized.
		configuration.setPauseWhenMinimized(false);
		// 1024x576 is a 16:9 window; with vsync on and a 60 FPS foreground cap, the frame rate
		// stays at or below 60 while focused.
		configuration.setWindowedMode(1024, 576);
		configuration.setForegroundFPS(60);
		configuration.setWindowIcon("icon128.png", "icon64.png", "icon32.png", "icon16.png");
		configuration.setWindowListener(new Lwjgl3WindowAdapter() {

			@Override
			public boolean closeRequested() {
				// Stops JavaFX as soon as the window asks to close; returning the adapter's
				// default result lets the close go ahead.
				Platform.exit();
				return super.closeRequested();
			}
		});
		return configuration;
	}

	/**
	 * Reads access_token and user_id from the URL's query and, when no token is there, from the
	 * query of the URL held in authorize_url. For example ?access_token=abc&user_id=42 sets uid 42
	 * and key abc with type VKONTAKTE, while a token with no user id changes nothing.
	 */
	private static void parseUrl(Credentials credentials, String uri) {
		try {
			URL url = new URL(uri);
			Map<String, String> params = OAuthHandler.splitQuery(url);
			String accessToken = "";
			String userId = "";
			String authorizeUrl = "";
			if (params.containsKey("access_token")) {
				accessToken = params.getOrDefault("access_token", accessToken);
			}
			if (params.containsKey("user_id")) {
				userId = params.getOrDefault("user_id", userId);
			}

			if (params.containsKey("authorize_url")) {
				authorizeUrl = params.getOrDefault("authorize_url", authorizeUrl);
			}

			// Token may be nested inside the authorize URL
			if (accessToken.isEmpty() && !authorizeUrl.isEmpty()) {
				params = OAuthHandler.splitQuery(new URL(authorizeUrl));
				accessToken = params.getOrDefault("access_token", accessToken);
				// getOrDefault keeps the outer value when the nested query lacks a key, so a
				// user_id from the outer URL survives.
				userId = params.getOrDefault("user_id", userId);
			}

			if (!accessToken.isEmpty() && !userId.isEmpty()) {
				credentials.setType(LoginManager.ServiceType.VKONTAKTE);
				credentials.setUid(userId);
				credentials.setKey(accessToken);
			}
		} catch (Exception ex) {
			// A malformed URL or any other failure is printed and the launch goes on with whatever
			// Credentials already held.
			ex.printStackTrace();
		}
	}
}
