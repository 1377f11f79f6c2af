package com.moengage.mi

import android.content.Context
import androidx.annotation.Keep
import com.moengage.core.mipush.MiPushHandler
import com.moengage.mi.internal.MiPushController

/**
 * Implementation for initialising the Mi Push
 *
 * @see MiPushHandler
 */
@Keep
class MiPushHandlerImpl : MiPushHandler {
    /**
     * Delegates to the controller, which checks every precondition before registering with Mi
     * Push.
     */
    override fun initMiPushIfRequired(context: Context) {
        MiPushController.initMiPushIfRequired(context)
    }
}
