/*
 * Stand-in for the engagement SDK core's feature status.
 */
package com.moengage.core.model;

public class FeatureStatus {

    private final boolean isSdkEnabled;

    public FeatureStatus(boolean isSdkEnabled) {
        this.isSdkEnabled = isSdkEnabled;
    }

    public boolean isSdkEnabled() {
        return isSdkEnabled;
    }
}
