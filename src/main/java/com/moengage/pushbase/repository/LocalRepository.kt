package com.moengage.pushbase.repository

import com.moengage.core.model.FeatureStatus

/**
 * Source of the feature status. Implemented by the local store and by the repository that wraps
 * it.
 */
internal interface LocalRepository {

    /**
     * Returns the status for the feature
     */
    fun getFeatureStatus(): FeatureStatus
}
