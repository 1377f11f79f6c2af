/*
 * Stand-in for the engagement SDK core's storage: the SDK's feature status, in its own shared
 * preferences.
 */
package com.moengage.core.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.moengage.core.SdkConfig;
import com.moengage.core.model.FeatureStatus;

public final class StorageProvider {

    private static final String SDK_ENABLED = "feature_status_sdk_enabled";

    private StorageProvider() {
    }

    public static Repository getRepository(Context context, SdkConfig sdkConfig) {
        return new Repository(context.getSharedPreferences("moe_storage", Context.MODE_PRIVATE));
    }

    public static class Repository {

        private final SharedPreferences preferences;

        Repository(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public FeatureStatus getFeatureStatus() {
            return new FeatureStatus(preferences.getBoolean(SDK_ENABLED, true));
        }

        public void storeFeatureStatus(FeatureStatus status) {
            preferences.edit().putBoolean(SDK_ENABLED, status.isSdkEnabled()).apply();
        }
    }
}
