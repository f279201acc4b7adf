/*
 * Drives the Connection singleton against a local ServerSocket and reads the observer arguments
 * from a blocking queue. Packets travel as length-delimited Transport.Packet messages in both
 * directions. A peer that drops the link raises a ConnectionLostEvent, while a deliberate close()
 * raises no event. Connecting to a closed port raises a NotConnectedEvent.
 */
package com.garririx.net;

import com.google.protobuf.ByteString;

import org.junit.jupiter.api.Test;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import packet.Base;
import packet.Transport;

import static org.junit.jupiter.api.Assertions.*;

class ConnectionTest {
    /**
     * Every observer argument lands here, so the test can wait for each event in the order it was
     * raised.
     */
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();

    private Object next() throws InterruptedException {
        // Gives null after five seconds, so a missing event fails the following assertion instead
        // of hanging the test.
        return events.poll(5, TimeUnit.SECONDS);
    }

    @Test
    void framingEventsAndClose() throws Exception {
        Connection connection = Connection.getInstance();
        connection.addObserver((o, arg) -> events.add(arg));
        // Port 0 lets the operating system pick a free port, which is read back on the next line.
        try (ServerSocket server = new ServerSocket(0)) {
            int port = server.getLocalPort();
            connection.send(Cmd.Ping, null); // not connected: no throw

            connection.connect("127.0.0.1", port);
            assertTrue(connection.isConnected());
            assertInstanceOf(Connection.ConnectionEvent.class, next());
            // connect has already returned before this accept, because the listening socket
            // completes the handshake into its backlog.
            Socket peer = server.accept();

            // client -> server
            connection.send(Cmd.Error, Base.ErrorMsg.newBuilder().setCode(7).build());
            connection.send(Cmd.Ping, null);
            // parseDelimitedFrom reads a varint length and then that many bytes, so each send must
            // write one length-prefixed packet.
            Transport.Packet in = Transport.Packet.parseDelimitedFrom(peer.getInputStream());
            assertEquals(Cmd.Error.getCode(), in.getCmd());
            assertEquals(7, Base.ErrorMsg.parseFrom(in.getData()).getCode());
            in = Transport.Packet.parseDelimitedFrom(peer.getInputStream());
            assertEquals(Cmd.Ping.getCode(), in.getCmd());
            // Sending with a null message gives a packet whose data is empty, not a missing
            // packet.
            assertTrue(in.getData().isEmpty());

            // server -> client
            Transport.Packet.newBuilder().setCmd(Cmd.LoginResp.getCode()).setTime(42).setData(ByteString.copyFromUtf8("x"))
                    .build().writeDelimitedTo(peer.getOutputStream());
            // The decoded packet itself is the observer argument for an incoming message.
            Transport.Packet out = (Transport.Packet) next();
            assertEquals(Cmd.LoginResp.getCode(), out.getCmd());
            assertEquals(42, out.getTime());

            // dropped link
            peer.close();
            assertInstanceOf(Connection.ConnectionLostEvent.class, next());
            assertFalse(connection.isConnected());

            // deliberate close: no lost event
            connection.connect("127.0.0.1", port);
            assertInstanceOf(Connection.ConnectionEvent.class, next());
            Socket peer2 = server.accept();
            connection.close();
            assertFalse(connection.isConnected());
            peer2.close();
            // Half a second of silence shows that no lost event follows the close() call or the
            // peer closing afterwards.
            assertNull(events.poll(500, TimeUnit.MILLISECONDS));
        }
        // refused
        try (ServerSocket free = new ServerSocket(0)) {
            // The port is freed before connecting, so the connection attempt is refused.
            free.close();
            connection.connect("127.0.0.1", free.getLocalPort());
        }
        // The refusal comes back as an event rather than an exception thrown from connect.
        assertInstanceOf(Connection.NotConnectedEvent.class, next());
        assertFalse(connection.isConnected());
        // Connection is a singleton, so the observer is removed to keep it from receiving events
        // in later tests.
        connection.deleteObservers();
    }
}
