package com.garririx.domain;

import com.garririx.platform.LoginManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The player's sign-in: the service, its user id and its access token.
 */
public class Credentials {
    private LoginManager.ServiceType type;
    private String uid = "";
    private String key = "";

    public LoginManager.ServiceType getType() {
        return type;
    }

    public void setType(LoginManager.ServiceType type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Needs a service type and a non-empty uid and key, so a fresh instance with its empty
     * defaults is invalid.
     */
    public boolean isValid() {
        return type != null && uid != null && !uid.isEmpty() && key != null && !key.isEmpty();
    }

    /**
     * The hardware address of this machine's first network interface that has one, or "" if none has.
     */
    public String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Skips interfaces with no address (null or zero length) and loopback ones, so the
                // first real adapter wins.
                if (mac == null || mac.length == 0 || ni.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two upper-case hex digits, joined by colons: bytes 0x0A,
                    // 0x1B give "0A:1B". A negative byte prints as its unsigned value, so -1
                    // prints "FF".
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
            // no readable interface: fall through
        }
        // Also reached when enumeration throws, so callers always get a string.
        return "";
    }
}
