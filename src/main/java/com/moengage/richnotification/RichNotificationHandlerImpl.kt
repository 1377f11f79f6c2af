/*
 * Public entry point that the push module calls. It rejects payloads not flagged as rich push and
 * passes the rest to the shared RichNotificationController.
 */
package com.moengage.richnotification

import android.content.Context
import androidx.annotation.Keep
import com.moengage.pushbase.model.NotificationMetaData
import com.moengage.pushbase.model.NotificationPayload
import com.moengage.pushbase.richnotification.RichNotificationHandler

@Keep
class RichNotificationHandlerImpl : RichNotificationHandler {

    override fun isTemplateSupported(payload: NotificationPayload): Boolean {
        return if (!payload.isRichPush) {
            false
        } else {
            RichNotificationController.getInstance().isTemplateSupported(payload)
        }
    }

    override fun buildTemplate(context: Context, metaData: NotificationMetaData): Boolean {
        // Re-runs the support check so buildTemplate never builds a non-rich or unsupported
        // payload; such calls return false.
        return if (!isTemplateSupported(metaData.payload)) {
            false
        } else {
            RichNotificationController.getInstance().buildTemplate(context, metaData)
        }
    }
}
