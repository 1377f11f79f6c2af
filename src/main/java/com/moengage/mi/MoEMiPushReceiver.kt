/*
 * Receives Mi Push's callbacks and routes them. A successful registration's first command argument
 * goes on as the push token, and a failed one schedules a retry. Click and pass-through messages
 * not marked as the SDK's own go to the listeners with their kind. Registration handling catches
 * and logs exceptions; message handling does not.
 */
package com.moengage.mi

import android.content.Context
import com.moengage.core.Logger
import com.moengage.mi.internal.MiPushController
import com.moengage.mi.internal.NotifyType
import com.moengage.mi.internal.TokenHandler
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

/**
 * The receiver that the Mi Push SDK calls, declared in the manifest: a registration result goes to
 * the token handler, or to a retry when it failed; messages that are not the SDK's own go to the
 * app's listeners.
 */
class MoEMiPushReceiver : PushMessageReceiver() {

    private val tag = "MiPush_2.2.00_MoEMiPushReceiver"

    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        try {
            Logger.v("$tag onReceiveRegisterResult() : $message")
            // Any code other than SUCCESS schedules a retry; MiPushTest shows the retry registers
            // only if the app is in the foreground when it runs.
            if (message.resultCode != MiPushCommandMessage.SUCCESS) {
                Logger.e("$tag onReceiveRegisterResult() : Registration failed, will retry.")
                MiPushController.scheduleTokenRegistrationRetry(context)
                return
            }
            // With no command arguments the token passed on is an empty string.
            TokenHandler.processPushToken(context, message.commandArguments.firstOrNull() ?: "", tag)
        } catch (e: Exception) {
            // Logged rather than thrown back into the Mi Push SDK's receiver.
            Logger.e("$tag onReceiveRegisterResult() : ", e)
        }
    }

    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        Logger.v("$tag onNotificationMessageClicked() : $message")
        if (!isFromMoEngage(message)) {
            MiPushController.notifyNonMoEngageMessage(context, message, NotifyType.NOTIFICATION_CLICK)
        }
    }

    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
        Logger.v("$tag onReceivePassThroughMessage() : $message")
        if (!isFromMoEngage(message)) {
            MiPushController.notifyNonMoEngageMessage(context, message, NotifyType.PASS_THROUGH_MESSAGE)
        }
    }

    /**
     * A message with no extras, or no push_from entry, counts as not the SDK's own and reaches the
     * listeners.
     */
    private fun isFromMoEngage(message: MiPushMessage): Boolean = message.extra?.get("push_from") == "moengage"
}
