package com.moengage.pushbase.model

import androidx.core.app.NotificationCompat

/**
 * A payload with the builder of the notification that shows it.
 */
class NotificationMetaData(val payload: NotificationPayload, val notificationBuilder: NotificationCompat.Builder)
