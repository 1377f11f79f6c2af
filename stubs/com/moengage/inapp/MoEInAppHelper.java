/*
 * Stand-in for the engagement SDK's in-app module: each request and callback that would reach
 * its servers is recorded through MoEDispatcher.
 */
package com.moengage.inapp;

import android.content.Context;

import com.moengage.core.MoEDispatcher;
import com.moengage.inapp.model.MoEInAppCampaign;

public class MoEInAppHelper {

    private static final MoEInAppHelper instance = new MoEInAppHelper();

    public static MoEInAppHelper getInstance() {
        return instance;
    }

    /**
     * Unlike the SDK, which shows an eligible campaign, this only records the request, so nothing
     * is displayed.
     */
    public void showInApp(Context context) {
        MoEDispatcher.record("inApp show");
    }

    public void getSelfHandledInApp(Context context) {
        MoEDispatcher.record("inApp selfHandled");
    }

    public void selfHandledShown(Context context, MoEInAppCampaign campaign) {
        MoEDispatcher.record("inApp impression " + campaign);
    }

    public void selfHandledClicked(Context context, MoEInAppCampaign campaign, int widgetId) {
        MoEDispatcher.record("inApp click " + campaign + " widget=" + widgetId);
    }

    public void selfHandledDismissed(Context context, MoEInAppCampaign campaign) {
        MoEDispatcher.record("inApp dismissed " + campaign);
    }

    public void selfHandledPrimaryClicked(Context context, MoEInAppCampaign campaign) {
        MoEDispatcher.record("inApp primaryClicked " + campaign);
    }
}
