/*
 * Sends the login command that matches the credentials' type through Commander.
 */
package com.garririx.game.managers;

import com.garririx.domain.Credentials;
import com.garririx.net.Commander;

/**
 * Signs in with stored credentials, by the service that issued them.
 */
public class AccountManager {

    public static void login(Credentials credentials) {
        login(credentials, Commander.getInstance());
    }

    /**
     * The public overload passes in the shared commander here. A type without a case sends
     * nothing.
     */
    static void login(Credentials credentials, Commander commander) {
        switch (credentials.getType()) {
            case VKONTAKTE:
                commander.LoginVk(credentials);
                break;
            case VK_ID:
                commander.LoginVkId(credentials);
                break;
            case GOOGLE:
                commander.LoginGoogle(credentials);
                break;
        }
    }
}
