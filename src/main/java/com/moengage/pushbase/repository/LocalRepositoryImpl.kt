/*
 * Gives the push module the feature status held in the core's storage.
 */
package com.moengage.pushbase.repository

import android.content.Context
import com.moengage.core.SdkConfig
import com.moengage.core.internal.storage.StorageProvider
import com.moengage.core.model.FeatureStatus

/**
 * Reads the feature status from the core's storage.
 */
internal class LocalRepositoryImpl(private val context: Context, private val sdkConfig: SdkConfig) : LocalRepository {

    override fun getFeatureStatus(): FeatureStatus {
        // Asked of the storage on every call rather than kept here, so PluginHelperTest sees newly
        // stored status at the next read.
        return StorageProvider.getRepository(context, sdkConfig).getFeatureStatus()
    }
}
