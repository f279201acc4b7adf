/*
 * Routes incoming packets to listeners registered per integer message id. Listeners live in an
 * IntMap from id to an Array that is created on the first registration for that id, and subclasses
 * call dispatchMessage to hand a packet to every listener for its command. Matching is by
 * reference, and the same object added twice for one id is stored and called twice.
 */
package com.garririx.messages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

import packet.Transport;

public class MessageDispatcher {
	private static final String TAG = MessageDispatcher.class.getSimpleName();

	private IntMap<Array<MessageListener>> hub = new IntMap<>();

	public void addListener(MessageListener listener, int msgId) {
		Array<MessageListener> listeners = hub.get(msgId);
		if (listeners == null) {
			// Unordered (false), so a removal moves the last element into the freed slot instead
			// of shifting; capacity starts at 1.
			listeners = new Array<>(false, 1);
			hub.put(msgId, listeners);
		}
		listeners.add(listener);
	}

	public void addListeners(MessageListener listener, int... msgIds) {
		for (int msgId : msgIds) {
			addListener(listener, msgId);
		}
	}

	public void removeListener(MessageListener listener, int msgId) {
		Array<MessageListener> listeners = hub.get(msgId);
		if (listeners != null) {
			// Removes only the first matching occurrence by identity; an emptied Array stays in
			// the map.
			listeners.removeValue(listener, true);
		}
	}

	public void removeListeners(MessageListener listener, int... msgIds) {
		for (int msgId : msgIds) {
			removeListener(listener, msgId);
		}
	}

	public void addListeners(MessageListener listener, List<Integer> messages) {
		for (int messageCode : messages) {
			addListener(listener, messageCode);
		}
	}

	public void removeListener(MessageListener listener, List<Integer> messages) {
		for (int messageCode : messages) {
			removeListener(listener, messageCode);
		}
	}

	public void removeListeners(MessageListener listener) {
		for (Array<MessageListener> listeners : hub.values()) {
			// Each id's list loses at most one occurrence of the listener here.
			if (listeners.contains(listener, true)) {
				listeners.removeValue(listener, true);
			}
		}
	}

	public void clearListeners(int msgId) {
		// Drops the whole list for the id, so a later addListener starts a new one.
		hub.remove(msgId);
	}

	public void clearListeners(int... msgIds) {
		for (int msgId : msgIds) {
			clearListeners(msgId);
		}
	}

	public void clearListeners() {
		hub.clear();
	}

	protected void dispatchMessage(int cmd, Object sender, Transport.Packet packet) {
		try {
			Array<MessageListener> listeners = hub.get(cmd);

			if (listeners != null) {
				// Walked by index, so listeners added during the dispatch get the message too. A
				// listener that removes itself has the last one moved into its slot, and that slot
				// is visited again so the moved one is not skipped.
				for (int i = 0; i < listeners.size; i++) {
					MessageListener l = listeners.get(i);
					l.handleMessage(cmd, sender, packet);
					if (i < listeners.size && listeners.get(i) != l) {
						i--;
					}
				}
			}
		} catch (InvalidProtocolBufferException ex) {
			// A listener's parse failure is logged and ends this dispatch, so listeners after it
			// in the list do not get this packet.
			Gdx.app.error(TAG, ex.getMessage());
		}
	}
}
