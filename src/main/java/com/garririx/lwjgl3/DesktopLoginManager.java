package com.garririx.lwjgl3;

import com.badlogic.gdx.Gdx;
import com.garririx.domain.Credentials;
import com.garririx.lwjgl3.oauth.OAuthHandler;
import com.garririx.platform.LoginManager;

import java.net.URL;
import java.util.Map;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

/**
 * Signs in through the service's sign-in page in a JavaFX WebView window. The page ends with a redirect
 * whose address carries access_token and user_id; these fill the shared credentials. The page addresses
 * are the system properties login.vkid.url and login.google.url.
 */
public class DesktopLoginManager extends LoginManager {
	private static final String VK_ID_URL = "https://id.vk.com/authorize?response_type=token";
	private static final String GOOGLE_URL = "https://accounts.google.com/o/oauth2/v2/auth?response_type=token";

	/**
	 * Static because JavaFX can be started only once per process, whichever instance asks first.
	 */
	private static boolean fxStarted;

	private final Credentials credentials;
	private Stage stage;

	public DesktopLoginManager(Credentials credentials) {
		this.credentials = credentials;
		// JavaFX starts before the game's window: started after GLFW, its toolkit crashes the process
		runFx(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void signIn(final ServiceType type) {
		// A system property replaces the built-in page; every type but GOOGLE, VKONTAKTE included,
		// opens the VK ID page.
		final String url = type == ServiceType.GOOGLE
				? System.getProperty("login.google.url", GOOGLE_URL)
				: System.getProperty("login.vkid.url", VK_ID_URL);
		runFx(new Runnable() {
			@Override
			public void run() {
				open(type, url);
			}
		});
	}

	@Override
	public void signOut() {
		// Observers are not notified of a sign-out.
		credentials.setType(null);
		credentials.setUid("");
		credentials.setKey("");
	}

	/**
	 * Synchronized so only one caller starts JavaFX; the first runnable runs once the toolkit is
	 * up, later ones are queued with runLater.
	 */
	private static synchronized void runFx(Runnable runnable) {
		if (fxStarted) {
			Platform.runLater(runnable);
			return;
		}
		fxStarted = true;
		// closing the sign-in window must not end JavaFX: a later sign-in opens another one
		Platform.setImplicitExit(false);
		try {
			Platform.startup(runnable);
		} catch (UnsupportedOperationException e) {
			// no display (a headless run): JavaFX stays down and no sign-in window can open
			fxStarted = false;
		}
	}

	private void open(final ServiceType type, String url) {
		// Only one sign-in window exists at a time: a new request closes the earlier one.
		if (stage != null) {
			stage.close();
		}
		WebView webView = new WebView();
		// Every page change is checked; only a location carrying both values ends the sign-in.
		webView.getEngine().locationProperty().addListener((observable, oldLocation, location) -> redirected(type, location));
		stage = new Stage();
		stage.setTitle("Sign in");
		stage.setScene(new Scene(webView, 640, 600));
		stage.show();
		webView.getEngine().load(url);
	}

	private void redirected(final ServiceType type, String location) {
		final Map<String, String> params;
		try {
			// A location that is not a valid URL is ignored and the window stays open.
			params = OAuthHandler.splitQuery(new URL(location));
		} catch (Exception e) {
			return;
		}
		final String token = params.getOrDefault("access_token", "");
		final String uid = params.getOrDefault("user_id", "");
		if (token.isEmpty() || uid.isEmpty()) {
			return;
		}
		stage.close();
		stage = null;
		// Credentials change and observers are notified on the game thread, not the JavaFX thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				credentials.setType(type);
				credentials.setUid(uid);
				credentials.setKey(token);
				setChanged();
				notifyObservers();
			}
		});
	}
}
