/*
 * Builds the Mi Push module's repository from the process-wide SdkConfig.
 */
package com.moengage.mi.internal

import android.content.Context
import com.moengage.core.SdkConfig

internal object Injection {

    /**
     * A new repository on every call, so each read goes to the stores afresh.
     */
    fun getRepository(context: Context): MiPushRepository {
        return MiPushRepository(context, SdkConfig.getConfig())
    }
}
