package com.garririx.net;

/**
 * Fixed connection settings shared by the network layer.
 */
public class ServerConfig {
  public static final String host = "server.example";
  public static final int port = 8888;
  /**
   * 5 * 60 = 300 seconds of inactivity.
   */
  public static final int idleTimeoutSeconds = 5 * 60;
  public static final String timeZone = "Europe/Moscow";
}
