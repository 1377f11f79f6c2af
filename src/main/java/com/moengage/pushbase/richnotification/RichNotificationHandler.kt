/*
 * The two calls push display makes of the rich notification module: whether a payload's template
 * can be shown, and building that template onto the notification builder.
 */
package com.moengage.pushbase.richnotification

import android.content.Context
import com.moengage.pushbase.model.NotificationMetaData
import com.moengage.pushbase.model.NotificationPayload

/**
 * What the push display asks of the rich notification module.
 */
interface RichNotificationHandler {

    fun isTemplateSupported(payload: NotificationPayload): Boolean

    fun buildTemplate(context: Context, metaData: NotificationMetaData): Boolean
}
