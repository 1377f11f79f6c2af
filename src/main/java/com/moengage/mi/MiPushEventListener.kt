/*
 * Callbacks the app registers with MoEMiPushHelper; the receiver forwards here only messages
 * without the SDK's push_from marker.
 */
package com.moengage.mi

import android.content.Context
import com.xiaomi.mipush.sdk.MiPushMessage

/**
 * Told, on the main thread, of each Mi Push token and of each Mi Push message that is not the
 * SDK's own.
 */
interface MiPushEventListener {

    fun onTokenAvailable(token: String)

    fun onNonMoEngageNotificationClicked(context: Context, message: MiPushMessage)

    fun onNonMoEngagePassThroughMessage(context: Context, message: MiPushMessage)
}
