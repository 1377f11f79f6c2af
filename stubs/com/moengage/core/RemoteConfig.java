/*
 * Stand-in for the engagement SDK core's remote configuration, which its servers send; here it
 * keeps the value that was set.
 */
package com.moengage.core;

public class RemoteConfig {

    private static final RemoteConfig config = new RemoteConfig();

    public boolean isPushAmpPlusEnabled = false;

    public static RemoteConfig getConfig() {
        return config;
    }
}
