/*
 * Push services a token or payload comes from: fcm, push_kit.
 */
package com.moengage.plugin.base.model

enum class PushService {
    FCM,
    PUSH_KIT
}
