package com.garririx.net;

/**
 * Connection settings shared by the network layer; the system property game.host sets the host.
 */
public class ServerConfig {
  public static final String host = System.getProperty("game.host", "server.example");
  public static final int port = 8888;
  /**
   * 5 * 60 = 300 seconds of inactivity.
   */
  public static final int idleTimeoutSeconds = 5 * 60;
  public static final String timeZone = "Europe/Moscow";
}
