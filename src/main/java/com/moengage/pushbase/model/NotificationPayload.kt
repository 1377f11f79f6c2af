/*
 * Wraps a push Bundle and decides once, at construction, whether it is a rich push.
 */
package com.moengage.pushbase.model

import android.os.Bundle
import org.json.JSONObject

/**
 * A push message's payload. It is a rich push when its moeFeatures JSON holds richPush.
 */
class NotificationPayload(val payload: Bundle) {

    val isRichPush: Boolean = try {
        // A missing moeFeatures becomes "", which JSONObject rejects, so a missing key and bad
        // JSON both read as not rich.
        JSONObject(payload.getString("moeFeatures") ?: "").has("richPush")
    } catch (e: Exception) {
        false
    }
}
