package com.garririx.net;

/**
 * The platform's push notification service; it tells its listener when its token changes.
 */
public interface PushService {

    /**
     * Takes no value; read the new token with getToken.
     */
    interface ChangeListener {
        void changed();
    }

    void setChangeListener(ChangeListener listener);

    /**
     * May be empty when the platform has no push service.
     */
    String getToken();
}
