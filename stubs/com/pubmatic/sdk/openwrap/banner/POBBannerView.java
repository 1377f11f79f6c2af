/*
 * Stand-in for the banner ad SDK's banner view (an ad service, not had here): loadAd answers the
 * listener from the request, loaded when it is complete and failed with a POBError when not.
 */
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;

public class POBBannerView extends View {

    private String pubId;
    private int profileId;
    private String adUnitId;
    private POBAdSize adSize;
    private POBBannerViewListener listener;

    public POBBannerView(Context context) {
        super(context);
    }

    public void init(String pubId, int profileId, String adUnitId, POBAdSize adSize) {
        this.pubId = pubId;
        this.profileId = profileId;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    public void setListener(POBBannerViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String missing = TextUtils.isEmpty(pubId) ? "publisher id"
                : profileId <= 0 ? "profile id"
                : TextUtils.isEmpty(adUnitId) ? "ad unit id"
                : adSize == null ? "ad size" : null;
        if (listener == null) {
            return;
        }
        // The listener is called before loadAd returns and no ad content is fetched; the real
        // banner view answers later, after its ad request completes.
        if (missing == null) {
            listener.onAdReceived(this);
        } else {
            listener.onAdFailed(this, new POBError(POBError.INVALID_REQUEST, "Invalid request: missing " + missing));
        }
    }

    /** Drops the listener and takes the view out of its parent. */
    public void destroy() {
        listener = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public abstract static class POBBannerViewListener {

        public void onAdReceived(POBBannerView view) {
        }

        public void onAdFailed(POBBannerView view, POBError error) {
        }

        public void onAdOpened(POBBannerView view) {
        }

        public void onAdClosed(POBBannerView view) {
        }

        public void onAppLeaving(POBBannerView view) {
        }
    }
}
