/*
 * Contract for dispatched packets; implementations may throw on protobuf parse failure.
 */
package com.garririx.messages;

import com.google.protobuf.InvalidProtocolBufferException;

import packet.Transport;

public interface MessageListener {
	void handleMessage(int cmd, Object sender, Transport.Packet packet) throws InvalidProtocolBufferException;
}
