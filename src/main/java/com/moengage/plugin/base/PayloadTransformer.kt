/*
 * Turns JSON objects into SDK model objects: events with their properties, app status, contexts,
 * push tokens and messages, in-app callbacks, user attributes, opt-out settings and feature
 * status. Each public method reads fixed keys from one JSONObject and builds one model. Required
 * keys are read with getX calls, so a missing or wrongly typed key throws JSONException. Enum
 * names are upper-cased before valueOf, so a name with no matching constant throws
 * IllegalArgumentException. Event properties are built by propertiesFromJson, which hands one
 * shared Properties instance to three append helpers that log their own errors instead of
 * throwing. The class keeps no state beyond a log tag, so its methods can be called in any order.
 */
package com.moengage.plugin.base

import com.moe.pushlibrary.models.GeoLocation
import com.moengage.core.Logger
import com.moengage.core.MoEUtils
import com.moengage.core.Properties
import com.moengage.core.model.AppStatus
import com.moengage.core.model.FeatureStatus
import com.moengage.core.utils.ApiUtility
import com.moengage.inapp.model.MoEInAppCampaign
import com.moengage.inapp.model.SelfHandledCampaign
import com.moengage.plugin.base.model.AttributeType
import com.moengage.plugin.base.model.Datapoint
import com.moengage.plugin.base.model.InAppCallback
import com.moengage.plugin.base.model.InAppCallbackType
import com.moengage.plugin.base.model.OptOutMeta
import com.moengage.plugin.base.model.OptOutType
import com.moengage.plugin.base.model.PushMessage
import com.moengage.plugin.base.model.PushService
import com.moengage.plugin.base.model.PushToken
import com.moengage.plugin.base.model.UserAttribute

import org.json.JSONException
import org.json.JSONObject

/**
 * Converts json object to native object
 */
class PayloadTransformer {

    /**
     * Prefix used on every log message written by this class.
     */
    private val tag: String = "PayloadTransformer"

    /**
     * A missing "eventName" throws, while an empty one is logged and yields null.
     * "eventAttributes" is optional and is turned into Properties by propertiesFromJson.
     */
    @Throws(JSONException::class)
    fun eventFromJson(eventJson: JSONObject): Datapoint? {
        val eventName = eventJson.getString("eventName")
        if (MoEUtils.isEmptyString(eventName)) {
            Logger.e("$tag trackEvent() : Event name cannot be null or empty.")
            return null
        }
        val properties = propertiesFromJson(
            eventJson.optJSONObject("eventAttributes")
        )
        // Defaults to false when the key is absent, so {"eventName":"x"} produces an interactive
        // event.
        val isNonInteractive = eventJson.optBoolean("isNonInteractive", false)
        if (isNonInteractive) {
            properties.setNonInteractive()
        }
        return Datapoint(eventName, properties)
    }

    /**
     * Returns an empty Properties rather than null for absent or empty input, so eventFromJson
     * always has an object to wrap. The general, date and location groups are each optional and
     * fill the same instance.
     */
    private fun propertiesFromJson(attributeJson: JSONObject?): Properties {
        val properties = Properties()
        if (attributeJson == null || attributeJson.length() == 0) {
            return properties
        }
        appendGeneralAttributes(
            attributeJson.optJSONObject("generalAttributes"),
            properties
        )
        appendDateAttributes(
            attributeJson.optJSONObject("dateTimeAttributes"),
            properties
        )
        appendLocationAttributes(
            attributeJson.optJSONObject("locationAttributes"),
            properties
        )
        return properties
    }


    /**
     * Copies each non-empty key with its raw JSON value into properties. Any exception is logged
     * and ends the loop, so keys already added stay while the rest of this group is skipped. The
     * other groups are still processed.
     */
    private fun appendGeneralAttributes(attributesJson: JSONObject?, properties: Properties) {
        try {
            if (attributesJson == null || attributesJson.length() == 0) {
                Logger.v("$tag appendGeneralAttributes() : No general attributes to track.")
                return
            }
            for (key in attributesJson.keys()) {
                if (!MoEUtils.isEmptyString(key)) {
                    properties.addAttribute(key, attributesJson[key])
                }
            }
        } catch (e: Exception) {
            Logger.e("$tag appendGeneralAttributes() : ", e)
        }
    }

    private fun appendDateAttributes(attributesJson: JSONObject?, properties: Properties) {
        try {
            if (attributesJson == null || attributesJson.length() == 0) {
                Logger.v("$tag appendDateAttributes() : No date attributes to track.")
                return
            }

            for (key in attributesJson.keys()) {
                if (!MoEUtils.isEmptyString(key)) {
                    // Each value is passed as text to addDateIso. If one entry fails, it is caught
                    // below and the remaining date keys are not added.
                    properties.addDateIso(key, attributesJson.getString(key))
                }
            }
        } catch (e: Exception) {
            Logger.e("$tag appendDateAttributes() : ", e)
        }
    }

    private fun appendLocationAttributes(attributesJson: JSONObject?, properties: Properties) {
        try {
            if (attributesJson == null || attributesJson.length() == 0) {
                Logger.v("$tag appendLocationAttributes() : No location attributes to track.")
                return
            }
            for (key in attributesJson.keys()) {
                if (!MoEUtils.isEmptyString(key)) {
                    // Each entry must be an object with numeric coordinates, e.g.
                    // {"home":{"latitude":12.9,"longitude":77.6}}. A missing coordinate throws and
                    // stops this group.
                    val locationJson = attributesJson.getJSONObject(key)
                    properties.addAttribute(
                        key,
                        GeoLocation(
                            locationJson.getDouble("latitude"),
                            locationJson.getDouble("longitude")
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Logger.e("$tag appendLocationAttributes() : ", e)
        }
    }

    @Throws(JSONException::class)
    fun appStatusFromJson(appStatusJson: JSONObject): AppStatus? {
        val status = appStatusJson.getString("appStatus")
        if (MoEUtils.isEmptyString(status)) {
            Logger.e("$tag setAppStatus() : App status cannot be null or empty")
            return null
        }
        // Upper-casing lets the case of the input vary, so "foo" and "FOO" look up the same
        // constant.
        return AppStatus.valueOf(status.toUpperCase())
    }

    @Throws(JSONException::class)
    fun contextFromJson(contextJson: JSONObject): List<String> {
        // The required "contexts" array is converted through ApiUtility's string-set helper and
        // then copied into a List.
        return ApiUtility.jsonArrayToStringSet(
            contextJson.getJSONArray("contexts")
        ).toList()
    }

    /**
     * Only PushService.FCM produces a token, read from "fcmToken". Any other service, or a missing
     * key, returns an empty string.
     */
    @Deprecated(message = "This API will be removed in next release")
    fun tokenFromJson(tokenJson: JSONObject, pushService: PushService): String {
        if (pushService == PushService.FCM) {
            return tokenJson.optString("fcmToken", "")
        }
        return ""
    }

    /**
     * Both "token" and "service" are required. The service name is upper-cased to select a
     * constant, e.g. "fcm" becomes PushService.FCM.
     */
    @Throws(JSONException::class)
    fun pushTokenFromJson(tokenJson: JSONObject): PushToken {
        val token = tokenJson.getString("token")
        val service = tokenJson.getString("service")
        return PushToken(token, PushService.valueOf(service.toUpperCase()))
    }

    @Throws(JSONException::class)
    @Deprecated(message = "This API will be removed in next release")
    fun pushPayloadFromJson(payloadJson: JSONObject, pushService: PushService): Map<String, String>? {
        if (pushService == PushService.FCM) {
            val payload = payloadJson.getJSONObject("fcmPayload")
            return jsonToMap(payload)
        }
        return null
    }

    @Throws(JSONException::class)
    fun pushMessageFromJson(pushMessageJson: JSONObject): PushMessage {
        val payloadJson = pushMessageJson.getJSONObject("payload")
        val payload = jsonToMap(payloadJson)
        val service = pushMessageJson.getString("service")
        return PushMessage(payload, PushService.valueOf(service.toUpperCase()))
    }

    @Throws(JSONException::class)
    fun jsonToInAppCallback(callbackPayload: JSONObject): InAppCallback {
        val type = callbackPayload.getString("type").toUpperCase()
        val callbackType = InAppCallbackType.valueOf(type)
        val id = callbackPayload.getString("campaignId")
        val name = callbackPayload.getString("campaignName")
        val selfHandleJsonObject = callbackPayload.getJSONObject("selfHandled")
        val selfHandleCampaign: SelfHandledCampaign = jsonToSelfHandledCampaign(
            selfHandleJsonObject
        )
        val inAppCampaign = MoEInAppCampaign(id, name, selfHandleCampaign)
        // "widgetId" is optional, and -1 is used when it is absent.
        val widgetId = callbackPayload.optInt("widgetId", -1)
        return InAppCallback(callbackType, inAppCampaign, widgetId)
    }

    @Throws(JSONException::class)
    fun jsonToSelfHandledCampaign(selfHandledJson: JSONObject): SelfHandledCampaign {
        return SelfHandledCampaign(
            selfHandledJson.getString("payload"),
            selfHandledJson.getLong("dismissInterval"),
            selfHandledJson.getBoolean("isCancellable")
        )
    }

    @Throws(JSONException::class)
    fun aliasFromJson(aliasJson: JSONObject): String {
        return aliasJson.getString("alias")
    }

    @Throws(JSONException::class)
    fun userAttributeFromJson(userAttributeJson: JSONObject): UserAttribute {
        val attributeName: String = userAttributeJson.getString("attributeName")
        val type: AttributeType =
            AttributeType.valueOf(
                userAttributeJson.getString(
                    "type"
                ).toUpperCase()
            )
        // Because the when is used as an expression, it must cover every AttributeType. A new
        // constant will not compile until it gets a branch here.
        return when (type) {
            AttributeType.GENERAL -> {
                UserAttribute(
                    attributeName,
                    userAttributeJson.get("attributeValue"),
                    type
                )
            }
            AttributeType.LOCATION -> {
                val locationJson: JSONObject =
                    userAttributeJson.getJSONObject("locationAttribute")
                UserAttribute(
                    attributeName,
                    GeoLocation(
                        locationJson.getDouble("latitude"),
                        locationJson.getDouble("longitude")
                    ),
                    type
                )
            }
            AttributeType.TIMESTAMP -> {
                UserAttribute(
                    attributeName,
                    userAttributeJson.getString("attributeValue"),
                    type
                )
            }
        }
    }

    @Throws(JSONException::class)
    fun optOutMetaFromJson(optOutJson: JSONObject): OptOutMeta {
        return OptOutMeta(
            optOutType = OptOutType.valueOf(
                optOutJson.getString("type").toUpperCase()
            ),
            state = optOutJson.getBoolean("state")
        )
    }

    @Throws(JSONException::class)
    fun featureStatusFromJson(stateJson: JSONObject): FeatureStatus {
        return FeatureStatus(
            stateJson.getBoolean("isSdkEnabled")
        )
    }
}
