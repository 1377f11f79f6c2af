/*
 * A push payload's keys and string values with its push service.
 */
package com.moengage.plugin.base.model

data class PushMessage(val payload: Map<String, String>, val pushService: PushService)
