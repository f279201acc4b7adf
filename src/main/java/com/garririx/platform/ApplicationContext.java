/*
 * Holds the objects the platform layer hands to the rest of the program: the credentials and view,
 * fixed at construction, plus a login manager, purchase manager and push service that are set
 * later through setters.
 */
package com.garririx.platform;

import com.badlogic.gdx.pay.PurchaseManager;
import com.garririx.domain.Credentials;
import com.garririx.net.PushService;

public class ApplicationContext {
    private final Credentials credentials;
    private final View view;
    /**
     * These three services stay null until their setters are called, so their getters return null
     * before then.
     */
    private LoginManager loginManager;
    private PurchaseManager purchaseManager;
    private PushService pushService;

    public ApplicationContext(Credentials credentials, View view) {
        this.credentials = credentials;
        this.view = view;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public View getView() {
        return view;
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }

    public void setLoginManager(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    public PurchaseManager getPurchaseManager() {
        return purchaseManager;
    }

    public void setPurchaseManager(PurchaseManager purchaseManager) {
        this.purchaseManager = purchaseManager;
    }

    public PushService getPushService() {
        return pushService;
    }

    public void setPushService(PushService pushService) {
        this.pushService = pushService;
    }
}
