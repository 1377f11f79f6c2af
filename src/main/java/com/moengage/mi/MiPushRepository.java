/*
 * Reads the Mi app id and key from the remote config, and keeps the Mi token and the push opt-out
 * state in ConfigurationProvider storage.
 */
package com.moengage.mi;

import android.content.Context;

import androidx.annotation.Nullable;

import com.moengage.core.ConfigurationProvider;
import com.moengage.core.model.RemoteConfig;

class MiPushRepository {

    @Nullable
    String getMiAppKey() {
        return RemoteConfig.getConfig().miAppKey;
    }

    @Nullable
    String getMiAppId() {
        return RemoteConfig.getConfig().miAppId;
    }

    @Nullable
    String getSavedToken(Context context) {
        // An empty string is passed as the default, so with nothing stored, any non-empty incoming
        // token counts as changed.
        return ConfigurationProvider.getInstance(context).getString("mi_push_token", "");
    }

    void savePushToken(Context context, String pushToken) {
        ConfigurationProvider.getInstance(context)
                .putString("mi_push_token", pushToken);

    }

    boolean isPushNotificationOptedOut(Context context) {
        return ConfigurationProvider.getInstance(context).isPushNotificationOptedOut();
    }

}
