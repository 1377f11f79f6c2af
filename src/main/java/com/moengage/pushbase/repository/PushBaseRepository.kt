/*
 * Wraps a LocalRepository and forwards feature-status lookups to it; the held sdkConfig is not
 * read here.
 */
package com.moengage.pushbase.repository

import com.moengage.core.SdkConfig
import com.moengage.core.model.FeatureStatus

internal class PushBaseRepository(private val localRepository: LocalRepository,
                                  private val sdkConfig: SdkConfig) : LocalRepository {

    override fun getFeatureStatus(): FeatureStatus {
        return localRepository.getFeatureStatus()
    }

}
