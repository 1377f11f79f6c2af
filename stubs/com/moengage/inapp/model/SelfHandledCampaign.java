/*
 * Stand-in for the engagement SDK's self-handled in-app content.
 */
package com.moengage.inapp.model;

public class SelfHandledCampaign {

    public final String payload;
    public final long dismissInterval;
    public final boolean isCancellable;

    public SelfHandledCampaign(String payload, long dismissInterval, boolean isCancellable) {
        this.payload = payload;
        this.dismissInterval = dismissInterval;
        this.isCancellable = isCancellable;
    }

    @Override
    public String toString() {
        return "{payload=" + payload + ", dismissInterval=" + dismissInterval + ", cancellable=" + isCancellable + "}";
    }
}
