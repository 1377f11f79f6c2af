/*
 * A push token with the push service that issued it.
 */
package com.moengage.plugin.base.model

data class PushToken(val token: String, val pushService: PushService)
