/*
 * Lazily creates one shared PushBaseRepository over a LocalRepositoryImpl and returns it on every
 * call.
 */
package com.moengage.pushbase

import android.content.Context
import com.moengage.core.SdkConfig
import com.moengage.pushbase.repository.LocalRepositoryImpl
import com.moengage.pushbase.repository.PushBaseRepository

internal object Injection {

    private var repository: PushBaseRepository? = null

    fun getRepository(context: Context, sdkConfig: SdkConfig): PushBaseRepository {
        if (repository == null) {
            synchronized(Injection::class.java) {
                // Rechecked under the lock so racing threads build one instance; later calls'
                // context and sdkConfig are ignored.
                if (repository == null) {
                    val localRepository = LocalRepositoryImpl(context, sdkConfig)
                    repository = PushBaseRepository(localRepository, sdkConfig)
                }
            }
        }
        return repository!!
    }
}
