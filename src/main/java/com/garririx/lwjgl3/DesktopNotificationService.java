package com.garririx.lwjgl3;

import com.garririx.net.PushService;

/**
 * A desktop has no push service: the token never changes and is empty.
 */
public class DesktopNotificationService implements PushService {
	@Override
	public void setChangeListener(ChangeListener listener) {
	}

	@Override
	public String getToken() {
		return "";
	}
}
