package com.garririx.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Observable;

import packet.Transport;

/**
 * The TCP link to the game server. Each packet is a Transport.Packet preceded by its varint length
 * (writeDelimitedTo / parseDelimitedFrom). Observers get every incoming Packet and the connection events,
 * on the network thread or the caller's.
 */
public class Connection extends Observable {

    /** The link is up: connect() succeeded. */
    public static class ConnectionEvent {
    }

    /** An established link dropped (not raised by close()). */
    public static class ConnectionLostEvent {
    }

    /** A connect attempt failed. */
    public static class NotConnectedEvent {
    }

    /**
     * Milliseconds, for connecting only; reads have no timeout.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    private static final Connection instance = new Connection();

    private final Object eventLock = new Object();
    private Socket socket;
    private OutputStream out;

    public static Connection getInstance() {
        return instance;
    }

    /**
     * Opens the link synchronously: it is connected when this returns, unless NotConnectedEvent was raised.
     */
    public void connect(String host, int port) {
        // The old link is dropped on purpose, so it raises no ConnectionLostEvent.
        close();
        final Socket s = new Socket();
        final InputStream in;
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            s.setTcpNoDelay(true);
            in = s.getInputStream();
            // out and socket are set together under the lock that send and drop hold.
            synchronized (this) {
                out = new BufferedOutputStream(s.getOutputStream());
                socket = s;
            }
        } catch (IOException e) {
            closeQuietly(s);
            event(new NotConnectedEvent());
            return;
        }
        // Raised before the reader starts, so observers see it before any packet.
        event(new ConnectionEvent());
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(s, in);
            }
        }, "connection-reader");
        // Daemon so a blocked read doesn't keep the JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    private void read(Socket s, InputStream in) {
        try {
            Transport.Packet packet;
            // null marks a clean end of stream; it ends the loop like an error does.
            while ((packet = Transport.Packet.parseDelimitedFrom(in)) != null) {
                event(packet);
            }
        } catch (IOException ignored) {
            // the link is gone
        }
        // Only the reader whose socket is still current reports the loss; after close() or a
        // reconnect, drop returns false.
        if (drop(s)) {
            event(new ConnectionLostEvent());
        }
    }

    /** Sends the command with the message (or no body); does nothing when not connected. */
    public void send(Cmd cmd, MessageLite msg) {
        // Built outside the lock; the time is the send time in milliseconds.
        Transport.Packet packet = Transport.Packet.newBuilder()
                .setCmd(cmd.getCode())
                .setTime(System.currentTimeMillis())
                .setData(msg == null ? ByteString.EMPTY : msg.toByteString())
                .build();
        synchronized (this) {
            if (out == null) {
                return;
            }
            try {
                packet.writeDelimitedTo(out);
                // Flushed per packet because the stream is buffered.
                out.flush();
            } catch (IOException e) {
                // the reader sees the closed socket and reports the loss
                closeQuietly(socket);
            }
        }
    }

    public synchronized boolean isConnected() {
        return socket != null;
    }

    /** Closes the link on purpose: no ConnectionLostEvent follows. */
    public synchronized void close() {
        drop(socket);
    }

    private synchronized boolean drop(Socket s) {
        // The identity check keeps a stale socket from clearing a newer link.
        if (s == null || s != socket) {
            return false;
        }
        socket = null;
        out = null;
        closeQuietly(s);
        return true;
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private void event(Object arg) {
        // setChanged and notifyObservers as one step, so two threads cannot swallow each other's event
        synchronized (eventLock) {
            setChanged();
            notifyObservers(arg);
        }
    }
}
