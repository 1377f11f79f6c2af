/*
 * Stand-in for the engagement SDK core's entry point: the app's foreground state, the opt-outs
 * (in the configuration store) and the SDK's feature status (in the core's storage).
 */
package com.moengage.core;

import android.content.Context;
import android.util.Log;

import com.moengage.core.internal.storage.StorageProvider;
import com.moengage.core.listeners.OnAppBackgroundListener;
import com.moengage.core.model.FeatureStatus;

public final class MoEngage {

    private static final String TAG = "MoEngageCore";

    private static volatile boolean isAppForeground = false;

    private MoEngage() {
    }

    public static boolean isAppForeground() {
        return isAppForeground;
    }

    /** What the core's activity tracking does: going to the background tells the listeners. */
    public static void setAppForeground(boolean foreground) {
        boolean wasForeground = isAppForeground;
        isAppForeground = foreground;
        if (wasForeground && !foreground) {
            for (OnAppBackgroundListener listener : MoECallbacks.getInstance().appBackgroundListeners) {
                listener.goingToBackground();
            }
        }
    }

    public static void optOutDataTracking(Context context, boolean shouldOptOut) {
        optOut(context, ConfigurationProvider.DATA_OPT_OUT, shouldOptOut);
    }

    public static void optOutPushNotification(Context context, boolean shouldOptOut) {
        optOut(context, ConfigurationProvider.PUSH_OPT_OUT, shouldOptOut);
    }

    public static void optOutInAppNotification(Context context, boolean shouldOptOut) {
        optOut(context, ConfigurationProvider.IN_APP_OPT_OUT, shouldOptOut);
    }

    private static void optOut(Context context, String key, boolean shouldOptOut) {
        Log.i(TAG, key + " = " + shouldOptOut);
        ConfigurationProvider.getInstance(context).putBoolean(key, shouldOptOut);
    }

    public static void enableSdk(Context context) {
        storeFeatureStatus(context, true);
    }

    public static void disableSdk(Context context) {
        storeFeatureStatus(context, false);
    }

    private static void storeFeatureStatus(Context context, boolean isSdkEnabled) {
        Log.i(TAG, "SDK enabled = " + isSdkEnabled);
        StorageProvider.getRepository(context, SdkConfig.getConfig())
                .storeFeatureStatus(new FeatureStatus(isSdkEnabled));
    }
}
