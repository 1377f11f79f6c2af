/*
 * Stand-in for the engagement SDK's in-app campaign.
 */
package com.moengage.inapp.model;

public class MoEInAppCampaign {

    public final String campaignId;
    public final String campaignName;
    public final SelfHandledCampaign selfHandled;

    public MoEInAppCampaign(String campaignId, String campaignName, SelfHandledCampaign selfHandled) {
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.selfHandled = selfHandled;
    }

    @Override
    public String toString() {
        return campaignId + "/" + campaignName + " " + selfHandled;
    }
}
