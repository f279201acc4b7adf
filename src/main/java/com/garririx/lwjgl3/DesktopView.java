package com.garririx.lwjgl3;

import com.garririx.platform.SizeChangeListener;
import com.garririx.platform.View;

/**
 * A desktop has no soft keyboard: the visible area changes only with the window, which the screens'
 * resize handles, so listeners are never told anything.
 */
public class DesktopView implements View {
	@Override
	public void addListener(SizeChangeListener listener) {
	}

	@Override
	public void removeListener(SizeChangeListener listener) {
	}
}
