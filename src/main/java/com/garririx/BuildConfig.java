package com.garririx;

public final class BuildConfig {
    public final static String VERSION = "8.4.0";
    public final static String BUILD_TIME = "2025-12-06 17:11";
}
