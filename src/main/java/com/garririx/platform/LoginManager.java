package com.garririx.platform;

import java.util.Observable;

/**
 * Signs the player in with an outside service; observers are notified once the shared credentials are filled.
 */
public abstract class LoginManager extends Observable {

    /**
     * DesktopLoginManager opens the VK ID page for VKONTAKTE too.
     */
    public enum ServiceType {
        VKONTAKTE, VK_ID, GOOGLE
    }

    public abstract void signIn(ServiceType type);

    public abstract void signOut();
}
