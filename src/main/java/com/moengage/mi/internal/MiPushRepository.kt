package com.moengage.mi.internal

import android.content.Context
import com.moengage.core.ConfigurationProvider
import com.moengage.core.SdkConfig
import com.moengage.core.internal.storage.StorageProvider
import com.moengage.core.model.FeatureStatus

/**
 * Repository to be used by various Mi Push modules to fetch and store data.
 *
 */
internal class MiPushRepository(private val context: Context, private val sdkConfig: SdkConfig) {

    /**
     * Fetches the saved token.
     *
     * It is the MiPush token which was saved using Config Provider.
     *
     * @return The Saved token.
     */
    fun getSavedToken(): String {
        // A new repository instance is returned every time, so everything is read fresh from the
        // configuration store; "" means no token was saved, which the evaluator treats as never
        // sent.
        val configurationProvider = ConfigurationProvider.getInstance(context)
        return configurationProvider.getString("mi_push_token", "")
    }

    /**
     * Saves the token using configuration provider.
     *
     * @param pushToken the token to be saved.
     */
    fun savePushToken(pushToken: String) {
        val configurationProvider = ConfigurationProvider.getInstance(context)
        // Overwrites any earlier token under the same key, so only the latest one is compared
        // later.
        configurationProvider.putString("mi_push_token", pushToken)
    }

    /**
     * Checks whether the user has opted out of push notifications.
     *
     * @return True if already opted out else false.
     */
    fun isPushNotificationOptedOut(): Boolean {
        val configurationProvider = ConfigurationProvider.getInstance(context)
        return configurationProvider.isPushNotificationOptedOut()
    }

    /**
     * Saves the push service name using the configuration provider.
     *
     * @param serviceName The name of the push service.
     */
    fun setPushService(serviceName: String) {
        val configurationProvider = ConfigurationProvider.getInstance(context)
        // Stored under "push_service"; TokenHandler writes it only after sending a new token.
        configurationProvider.putString("push_service", serviceName)
    }

    /**
     * Fetches the feature status using Storage Provider.
     */
    fun getFeatureStatus(): FeatureStatus {
        // Feature status comes from the storage repository built with this instance's sdkConfig,
        // not from ConfigurationProvider.
        val repository = StorageProvider.getRepository(context, sdkConfig)
        return repository.getFeatureStatus()
    }
}
