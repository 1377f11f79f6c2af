/*
 * Stand-in for the engagement SDK core's configuration: the settings that the app gives at
 * initialisation, kept in one shared object.
 */
package com.moengage.core;

public class SdkConfig {

    private static final SdkConfig config = new SdkConfig();

    public final LogConfig logConfig = new LogConfig();

    public final PushConfig pushConfig = new PushConfig();

    public static SdkConfig getConfig() {
        return config;
    }

    public static class LogConfig {
        /** Errors and warnings print by default; verbose lines are held back. */
        public int level = 3;
    }

    public static class PushConfig {
        /** Seconds before a failed token registration is retried. */
        public long tokenRetryInterval = 20;

        public final MiPushConfig miPushConfig = new MiPushConfig();
    }

    public static class MiPushConfig {
        public String appId = "";
        public String appKey = "";
        public boolean isRegistrationEnabled = true;
    }
}
