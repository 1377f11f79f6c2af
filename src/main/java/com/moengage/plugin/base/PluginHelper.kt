/*
 * Bridges calls from a cross-platform framework layer into the native MoEngage SDK helpers. Most
 * features come as a pair of public overloads. The String form rejects an empty payload, parses
 * the text into a JSONObject and hands it to the JSONObject form. That form uses the shared
 * PayloadTransformer to build a model, then dispatches on the model's type to MoEHelper,
 * MoEInAppHelper, MoEngage or a push helper. All public methods except enableSDKLogs catch
 * Exception and log it, so bad JSON or SDK failures never reach the framework caller.
 * Event-emitter registration and framework lifecycle notices go to CallbackHelper rather than
 * being held here.
 */
package com.moengage.plugin.base

import android.content.Context
import com.moe.pushlibrary.MoEHelper
import com.moe.pushlibrary.models.GeoLocation
import com.moengage.core.Logger
import com.moengage.core.MoEUtils
import com.moengage.core.MoEngage
import com.moengage.core.SdkConfig
import com.moengage.firebase.MoEFireBaseHelper
import com.moengage.hms.pushkit.MoEPushKitHelper
import com.moengage.inapp.MoEInAppHelper
import com.moengage.plugin.base.model.AttributeType
import com.moengage.plugin.base.model.InAppCallbackType
import com.moengage.plugin.base.model.OptOutMeta
import com.moengage.plugin.base.model.OptOutType
import com.moengage.plugin.base.model.PushMessage
import com.moengage.plugin.base.model.PushService
import com.moengage.plugin.base.model.PushToken
import com.moengage.plugin.base.model.UserAttribute
import org.json.JSONObject

/**
 * Each instance owns only a log tag and its own PayloadTransformer. The SDK helpers are reached
 * through their getInstance accessors on every call rather than being stored in fields.
 */
class PluginHelper {
    /**
     * Prefixed to every log line, followed by the method name, so this class's entries can be
     * filtered together.
     */
    private val tag = "MoEPluginBase_1.2.00_PluginHelper"
    /**
     * Converts framework JSON into SDK models. Several of its methods can return null here (event,
     * app status, alias, push token), and each caller then returns without calling the SDK.
     */
    private val payloadTransformer = PayloadTransformer()

    /**
     * Notifies that the framework has been initialised.
     */
    fun initialize() {
        try {
            Logger.v("$tag initialize() : ")
            // Exceptions thrown by CallbackHelper are logged, not rethrown, so the framework's
            // start-up call never fails.
            CallbackHelper.onFrameworkInitialised()
        } catch (e: Exception) {
            Logger.e("$tag initialize() : ", e)
        }
    }

    /**
     * Provides an eventEmitter that will be used to report events.
     */
    fun setEventCallback(eventEmitter: EventEmitter) {
        try {
            Logger.v("$tag setEventCallback() : ")
            // The emitter is handed to CallbackHelper instead of being kept in a field of this
            // class, so it does not depend on which PluginHelper instance registered it.
            CallbackHelper.setEventEmitter(eventEmitter)
        } catch (e: Exception) {
            Logger.e("$tag setEventCallback() : ", e)
        }
    }

    /**
     * Has no try/catch, unlike the other public methods. It writes straight into the shared
     * SdkConfig, so the new level applies to all SDK logging from that point on.
     */
    fun enableSDKLogs() {
        Logger.v("$tag enableSDKLogs() : Enable SDK Logs")
        SdkConfig.getConfig().logConfig.level = 5
    }

    /**
     * Tracks a standard User Event or System Event
     */
    fun trackEvent(context: Context, eventPayload: String) {
        try {
            Logger.v("$tag trackEvent() : eventPayload: $eventPayload")
            if (MoEUtils.isEmptyString(eventPayload)) {
                Logger.e("$tag eventFromString() : Event payload is empty")
            }
            // JSONObject throws JSONException on malformed text. The catch below logs it and the
            // call ends without tracking anything.
            val eventJson = JSONObject(eventPayload)
            trackEvent(context, eventJson)
        } catch (e: Exception) {
            Logger.e("$tag trackEvent() : ", e)
        }
    }

    /**
     * Tracks a standard User Event or System Event
     */
    fun trackEvent(context: Context, eventJson: JSONObject) {
        try {
            Logger.v("$tag trackEvent() : eventJson: $eventJson")
            // A null datapoint means the JSON could not be turned into an event. The method then
            // returns silently, with no error logged at this level.
            val datapoint = payloadTransformer.eventFromJson(eventJson) ?: return
            MoEHelper.getInstance(context).trackEvent(datapoint.eventName, datapoint.properties)
        } catch (e: Exception) {
            Logger.e("$tag trackEvent() : ", e)
        }
    }

    /**
     * Sets a user attribute
     */
    fun setUserAttribute(context: Context, userAttributePayload: String) {
        try {
            Logger.v("$tag setUserAttribute() : userAttributePayload: $userAttributePayload")
            // Returning before parsing keeps an empty string from reaching JSONObject, which would
            // otherwise throw and be logged as a generic exception.
            if (MoEUtils.isEmptyString(userAttributePayload)) {
                Logger.e("$tag setUserAttribute() : User attributes payload empty.")
                return
            }
            val userAttributeJson = JSONObject(userAttributePayload)
            setUserAttribute(context, userAttributeJson)
        } catch (e: Exception) {
            Logger.e("$tag setUserAttribute() : ", e)
        }
    }

    /**
     * Sets a user attribute
     */
    fun setUserAttribute(context: Context, userAttributeJson: JSONObject) {
        try {
            Logger.v("$tag setUserAttribute() : userAttributeJson: $userAttributeJson")
            // Unlike the event and alias transforms, this result is used without a null check. Any
            // failure inside the transformer surfaces as an exception and is logged by the catch.
            val userAttribute = payloadTransformer.userAttributeFromJson(userAttributeJson)
            Logger.v("$tag setUserAttribute() : $userAttribute")
            // The attribute type picks the SDK call. Any AttributeType not named here falls into
            // the empty else branch and is dropped without a log.
            when (userAttribute.type) {
                AttributeType.GENERAL -> trackGeneralUserAttribute(userAttribute, context)
                // The value is passed through toString(), whatever its runtime type, so the string
                // it produces is what the SDK receives as the date.
                AttributeType.TIMESTAMP -> MoEHelper.getInstance(context)
                        .setUserAttributeISODate(userAttribute.name, userAttribute.value.toString())
                AttributeType.LOCATION -> {
                    // The is-check lets Kotlin smart-cast the value, so the GeoLocation overload
                    // of setUserAttribute is chosen. A LOCATION attribute whose value is anything
                    // else is dropped silently.
                    if (userAttribute.value is GeoLocation) {
                        MoEHelper.getInstance(context).setUserAttribute(userAttribute.name, userAttribute.value)
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            Logger.e("$tag setUserAttribute() : ", e)
        }
    }

    /**
     * @param userAttribute userAttribute as instance of UserAttribute
     * @param context       Android Context
     */
    private fun trackGeneralUserAttribute(userAttribute: UserAttribute, context: Context) {
        Logger.v("$tag trackGeneralUserAttribute() : userAttribute: $userAttribute")
        // Every branch repeats the same call so that the smart cast picks the matching typed
        // overload. For example, a value of 42 goes to the Int overload, while 42L goes to the
        // Long overload. Merging the branches would lose that overload choice. Any other type,
        // including null or a collection, only logs an error.
        when (userAttribute.value) {
            is String -> MoEHelper.getInstance(context).setUserAttribute(userAttribute.name, userAttribute.value)
            is Int -> MoEHelper.getInstance(context).setUserAttribute(userAttribute.name, userAttribute.value)
            is Double -> MoEHelper.getInstance(context).setUserAttribute(userAttribute.name, userAttribute.value)
            is Long -> MoEHelper.getInstance(context).setUserAttribute(userAttribute.name, userAttribute.value)
            is Float -> MoEHelper.getInstance(context).setUserAttribute(userAttribute.name, userAttribute.value)
            is Boolean -> MoEHelper.getInstance(context).setUserAttribute(userAttribute.name, userAttribute.value)
            else -> Logger.e("$tag setUserAttribute() : Not a supported type.")
        }
    }


    /**
     * Sets current app status.
     */
    fun setAppStatus(context: Context, appStatusPayload: String) {
        try {
            Logger.v("$tag setAppStatus() : appStatusPayload: $appStatusPayload")
            // An empty payload is rejected before parsing, so only this message is logged rather
            // than a JSON exception.
            if (MoEUtils.isEmptyString(appStatusPayload)) {
                Logger.e("$tag setAppStatus() : App Status payload is empty.")
                return
            }
            val appStatusJson = JSONObject(appStatusPayload)
            setAppStatus(context, appStatusJson)
        } catch (e: Exception) {
            Logger.e("$tag setAppStatus() : ", e)
        }
    }


    /**
     * Sets current app status.
     */
    fun setAppStatus(context: Context, appStatusJson: JSONObject) {
        try {
            Logger.v("$tag setAppStatus() : appStatusJson: $appStatusJson")
            // A null app status means the JSON held nothing usable, and the SDK is not called.
            val appStatus = payloadTransformer.appStatusFromJson(appStatusJson)
                    ?: return
            MoEHelper.getInstance(context).setAppStatus(appStatus)
        } catch (e: Exception) {
            Logger.e("$tag setAppStatus() : ", e)
        }
    }

    /**
     * Sets an alias to use later to return to the existing customer profile.
     */
    fun setAlias(context: Context, aliasPayload: String) {
        try {
            Logger.v("$tag setAlias() : aliasPayload: $aliasPayload")
            if (MoEUtils.isEmptyString(aliasPayload)) {
                Logger.e("$tag setAlias() : Alias payload is empty.")
                return
            }
            val aliasJson = JSONObject(aliasPayload)
            setAlias(context, aliasJson)
        } catch (e: Exception) {
            Logger.e("$tag setAlias() : ", e)
        }
    }

    /**
     * Sets an alias to use later to return to the existing customer profile.
     */
    fun setAlias(context: Context, aliasJson: JSONObject) {
        try {
            Logger.v("$tag setAlias() : aliasJson: $aliasJson")
            // A null alias is turned into an empty string, so the single emptiness check below
            // covers both the null and the empty case.
            val alias = payloadTransformer.aliasFromJson(aliasJson)
                    ?: ""
            // An empty alias is never sent, so this path cannot clear an existing alias.
            if (!MoEUtils.isEmptyString(alias)) {
                MoEHelper.getInstance(context).setAlias(alias)
            }
        } catch (e: Exception) {
            Logger.e("$tag setAlias() : ", e)
        }
    }

    /**
     * Displays any eligible in-app campaign if present.
     */
    fun showInApp(context: Context) {
        try {
            Logger.v("$tag showInApp() : Will try to show in-app.")
            // Whether any campaign actually appears is decided inside MoEInAppHelper. This method
            // only triggers the attempt and returns nothing.
            MoEInAppHelper.getInstance().showInApp(context)

        } catch (e: Exception) {
            Logger.e("$tag showInApp() : ", e)
        }
    }

    /**
     * Pass self handled in-app to app.
     */
    fun getSelfHandledInApp(context: Context) {
        try {
            Logger.v("$tag getSelfHandledInApp() : Will try to provide self-handled in-app")
            // Nothing is returned here; the request is only passed on to MoEInAppHelper.
            MoEInAppHelper.getInstance().getSelfHandledInApp(context)
        } catch (e: Exception) {
            Logger.e("$tag getSelfHandledInApp() : ", e)
        }
    }

    /**
     * Sets the app context to show the appropriate campaign when requested.
     */
    fun setAppContext(context: Context, contextPayload: String) {
        try {
            Logger.v("$tag setAppContext() : contextPayload: $contextPayload")
            if (MoEUtils.isEmptyString(contextPayload)) {
                Logger.e("$tag setAppContext() : Context payload is empty")
                return
            }
            val contextJson = JSONObject(contextPayload)
            setAppContext(context, contextJson)
        } catch (e: Exception) {
            Logger.e("$tag setAppContext() : ", e)
        }
    }

    /**
     * Sets the app context to show the appropriate campaign when requested.
     */
    fun setAppContext(context: Context, contextJson: JSONObject) {
        try {
            Logger.v("$tag setAppContext() : contextJson: $contextJson")
            // Contexts are only forwarded when the list is non-empty. An empty list therefore
            // leaves the saved contexts unchanged, and resetAppContext is the call that clears
            // them.
            val contexts = payloadTransformer.contextFromJson(contextJson)
            if (contexts.isNotEmpty()) {
                MoEHelper.getInstance(context).setAppContext(contexts)
            }
        } catch (e: Exception) {
            Logger.e("$tag setAppContext() : ", e)
        }
    }

    /**
     * Clears the saved app contexts.
     */
    fun resetAppContext(context: Context) {
        try {
            Logger.v("$tag resetAppContext() : Will reset app context")
            // Clears whatever setAppContext stored. It needs no payload and so has no String or
            // JSON overload.
            MoEHelper.getInstance(context).resetAppContext()
        } catch (e: Exception) {
            Logger.e("$tag resetAppContext() : ", e)
        }
    }

    /**
     * Callback for cross platform self handled in-app.
     */
    fun selfHandledCallback(context: Context, selfHandledPayload: String) {
        try {
            Logger.v("$tag selfHandledCallback() : $selfHandledPayload")
            if (MoEUtils.isEmptyString(selfHandledPayload)) {
                Logger.e("$tag selfHandledCallback() : Self Handled payload empty.")
                return
            }
            val selfHandledJson = JSONObject(selfHandledPayload)
            selfHandledCallback(context, selfHandledJson)
        } catch (e: Exception) {
            Logger.e("$tag selfHandledCallback() : ", e)
        }
    }

    /**
     * Callback for cross platform self handled in-app.
     */
    fun selfHandledCallback(context: Context, selfHandledJson: JSONObject) {
        try {
            Logger.v("$tag selfHandledCallback() : selfHandledJson: $selfHandledJson")
            // The callback type decides which in-app event is reported for the campaign. Only
            // CLICK also passes the widget id. Any other callback type reaches the empty else
            // branch and is ignored.
            val inAppCallback = payloadTransformer.jsonToInAppCallback(selfHandledJson)
            when (inAppCallback.callbackType) {
                InAppCallbackType.IMPRESSION ->
                    MoEInAppHelper.getInstance().selfHandledShown(context, inAppCallback.inAppCampaign)
                InAppCallbackType.CLICK -> MoEInAppHelper.getInstance().selfHandledClicked(context,
                        inAppCallback.inAppCampaign, inAppCallback.widgetId)
                InAppCallbackType.DISMISSED ->
                    MoEInAppHelper.getInstance().selfHandledDismissed(context, inAppCallback.inAppCampaign)
                InAppCallbackType.PRIMARY_CLICKED ->
                    MoEInAppHelper.getInstance().selfHandledPrimaryClicked(context, inAppCallback.inAppCampaign)
                else -> {
                }
            }

        } catch (e: Exception) {
            Logger.e("$tag selfHandledCallback() : ", e)
        }
    }

    /**
     * Set push token explicitly since cannot be detected automatically in cross platform.
     * Use this method for each token received from a different service.
     */
    @Deprecated("This API will be removed in next release")
    fun passPushToken(context: Context, tokenPayload: String, pushService: PushService) {
        // In this overload the caller chooses the push service explicitly instead of it being read
        // from the payload.
        try {
            Logger.v("$tag passPushToken() : Payload: $tokenPayload, Push Service: $pushService")
            if (MoEUtils.isEmptyString(tokenPayload)) {
                Logger.e("$tag passPushToken() : Token Payload is empty.")
                return
            }
            val tokenJson = JSONObject(tokenPayload)
            passPushToken(context, tokenJson, pushService)
        } catch (e: Exception) {
            Logger.e("$tag passPushToken() : ", e)
        }
    }

    /**
     * Set push token explicitly since cannot be detected automatically in cross platform.
     * Use this method for each token received from a different service.
     */
    @Deprecated("This API will be removed in next release")
    fun passPushToken(context: Context, tokenJson: JSONObject, pushService: PushService) {
        try {
            Logger.v("$tag passPushToken() : Payload: $tokenJson, Push Service: $pushService")
            // An empty token, including one the transformer could not find for this service, ends
            // the call silently before any push helper is touched.
            val token = payloadTransformer.tokenFromJson(tokenJson, pushService)
            if (token.isEmpty()) {
                return
            }
            when (pushService) {
                // Only FCM tokens are forwarded on this path. Every other service is only logged
                // as not supported.
                PushService.FCM -> MoEFireBaseHelper.getInstance().passPushToken(context, token)
                else -> Logger.v("$tag passPushToken() : Push Service Not supported")
            }

        } catch (e: Exception) {
            Logger.e("$tag passPushToken() : ", e)
        }
    }

    /**
     * Set push token explicitly since cannot be detected automatically in cross platform.
     * Use this method for each token received from a different service.
     */
    fun passPushToken(context: Context, tokenPayload: String) {
        try {
            Logger.v("$tag passPushToken() : Payload: $tokenPayload,")
            if (MoEUtils.isEmptyString(tokenPayload)) {
                Logger.e("$tag passPushToken() : Token Payload is empty.")
                return
            }
            val tokenJson = JSONObject(tokenPayload)
            passPushToken(context, tokenJson)
        } catch (e: Exception) {
            Logger.e("$tag passPushToken() : ", e)
        }
    }

    /**
     * Set push token explicitly since cannot be detected automatically in cross platform.
     * Use this method for each token received from a different service.
     */
    fun passPushToken(context: Context, tokenJson: JSONObject) {
        try {
            Logger.v("$tag passPushToken() : Payload: $tokenJson")
            // Here the push service is read from the JSON itself. A null result from
            // pushTokenFromJson is handled by the private overload below.
            passPushToken(context, payloadTransformer.pushTokenFromJson(tokenJson))
        } catch (e: Exception) {
            Logger.e("$tag passPushToken() : ", e)
        }
    }


    /**
     * Chosen over the public overloads because its parameter type is PushToken?. It is the single
     * place where a parsed token is checked and routed.
     */
    private fun passPushToken(context: Context, pushToken: PushToken?) {
        // Returns before the try block, so a null token produces neither a log line nor a call.
        pushToken ?: return
        try {
            if (MoEUtils.isEmptyString(pushToken.token)) {
                Logger.e("$tag pushTokenFromJson() : token cannot be null or empty")
                return
            }
            // Both FCM and PUSH_KIT tokens are forwarded here, each to its own helper. Any other
            // service is only logged.
            when (pushToken.pushService) {
                PushService.FCM -> MoEFireBaseHelper.getInstance().passPushToken(context, pushToken.token)
                PushService.PUSH_KIT -> MoEPushKitHelper.getInstance().passPushToken(context, pushToken.token)
                else -> Logger.v("$tag passPushToken() : Push Service Not supported")
            }
        } catch (e: Exception) {
            Logger.e("$tag passPushToken() : ", e)
        }
    }

    /**
     * Processes a push payload received outside the SDK and hands it to the matching push service.
     */
    @Deprecated("This API will be removed in next release")
    fun passPushPayload(context: Context, pushPayload: String, pushService: PushService) {
        try {
            Logger.v("$tag passPushPayload() : Payload : $pushPayload Service: $pushService")
            if (MoEUtils.isEmptyString(pushPayload)) {
                Logger.e("$tag passPushPayload() : Push Payload is empty.")
                return
            }
            val pushJson = JSONObject(pushPayload)
            passPushPayload(context, pushJson, pushService)
        } catch (e: Exception) {
            Logger.e("$tag passPushPayload() : ", e)
        }
    }

    /**
     * Processes a push payload received outside the SDK and hands it to the matching push service.
     */
    @Deprecated("This API will be removed in next release")
    fun passPushPayload(context: Context, pushPayload: JSONObject, pushService: PushService) {
        try {
            Logger.v("$tag passPushPayload() : Payload : $pushPayload Service: $pushService")
            // A null result means the transformer found no payload for the given service, so
            // nothing is forwarded.
            val payload = payloadTransformer.pushPayloadFromJson(pushPayload, pushService)
            if (payload == null) {
                Logger.e("$tag passPushPayload() : Payload empty.")
                return
            }
            when (pushService) {
                // Only FCM payloads reach a helper on this path.
                PushService.FCM -> MoEFireBaseHelper.getInstance().passPushPayload(context, payload)
                else -> Logger.e("$tag passPushPayload() : Push Service not supported.")
            }
        } catch (e: Exception) {
            Logger.e("$tag passPushPayload() : ", e)
        }
    }

    /**
     * Processes a push payload received outside the SDK and hands it to the matching push service.
     */
    fun passPushPayload(context: Context, pushPayload: String) {
        try {
            Logger.v("$tag passPushPayload() : Payload : $pushPayload")
            if (MoEUtils.isEmptyString(pushPayload)) {
                Logger.e("$tag passPushPayload() : Push Payload is empty.")
                return
            }
            val pushJson = JSONObject(pushPayload)
            passPushPayload(context, pushJson)
        } catch (e: Exception) {
            Logger.e("$tag passPushPayload() : ", e)
        }
    }

    /**
     * Processes a push payload received outside the SDK and hands it to the matching push service.
     */
    fun passPushPayload(context: Context, pushPayload: JSONObject) {
        try {
            Logger.v("$tag passPushPayload() : Payload : $pushPayload")
            // Delegates to the PushMessage overload, which forwards FCM payloads only. PUSH_KIT
            // payloads are logged as not supported, even though PUSH_KIT tokens are forwarded.
            passPushPayload(context, payloadTransformer.pushMessageFromJson(pushPayload))
        } catch (e: Exception) {
            Logger.e("$tag passPushPayload() : ", e)
        }
    }

    /**
     * Shared end point for the non-deprecated payload path. An empty payload is rejected before
     * routing, so no helper receives it.
     */
    private fun passPushPayload(context: Context, pushMessage: PushMessage) {
        try {
            if (pushMessage.payload.isEmpty()) {
                Logger.e("$tag passPushPayload() : Payload empty.")
                return
            }
            // PUSH_KIT and any other service fall into the else branch and are logged as not
            // supported.
            when (pushMessage.pushService) {
                PushService.FCM -> MoEFireBaseHelper.getInstance().passPushPayload(context, pushMessage.payload)
                else -> Logger.e("$tag passPushPayload() : Push Service not supported.")
            }
        } catch (e: Exception) {
            Logger.e("$tag passPushPayload() : ", e)
        }
    }

    /**
     * Logs out the current customer from the application.
     */
    fun logout(context: Context) {
        try {
            Logger.v("$tag logout() : ")
            // Delegates to logoutUser on the SDK. Any error it throws is logged rather than passed
            // to the framework.
            MoEHelper.getInstance(context).logoutUser()
        } catch (e: Exception) {
            Logger.e("$tag logout() : ", e)
        }
    }


    /**
     * Pass the request for opt out from tracking.
     */
    fun optOutTracking(context: Context, payloadString: String) {
        try {
            Logger.v("$tag optOutTracking() : Payload: $payloadString")
            if (MoEUtils.isEmptyString(payloadString)) {
                Logger.e("$tag optOutTracking() : Payload is empty cannot process opt-out.")
                return
            }
            val payloadJson = JSONObject(payloadString)
            optOutTracking(context, payloadJson)
        } catch (e: Exception) {
            Logger.e("$tag optOutTracking() : ", e)
        }
    }

    /**
     * Pass the request for opt out from tracking.
     */
    fun optOutTracking(context: Context, optOutJson: JSONObject) {
        try {
            Logger.v("$tag optOutTracking() : optOutJson: $optOutJson")
            // The opt-out type picks which of the three MoEngage switches receives the state flag,
            // and the flag is passed on unchanged. Any other OptOutType is ignored.
            val optOutMeta: OptOutMeta = payloadTransformer.optOutMetaFromJson(optOutJson)
            when (optOutMeta.optOutType) {
                OptOutType.DATA -> MoEngage.optOutDataTracking(context, optOutMeta.state)
                OptOutType.PUSH -> MoEngage.optOutPushNotification(context, optOutMeta.state)
                OptOutType.INAPP -> MoEngage.optOutInAppNotification(context, optOutMeta.state)
                else -> {
                }
            }
        } catch (e: Exception) {
            Logger.e("$tag optOutTracking() : ", e)
        }
    }

    /**
     * Unlike the other entry points, this one writes no verbose log before calling CallbackHelper.
     */
    fun onFrameworkDetached() {
        try {
            CallbackHelper.onFrameworkDetached()
        } catch (e: Exception) {
            Logger.e("$tag onFrameworkDetached() : ", e)
        }

    }

    /**
     * Store feature state i.e. whether SDK is enabled or not.
     * @param context Application Context instance
     * @param featureStatusPayload String payload to store feature status
     */
    fun storeFeatureStatus(context: Context, featureStatusPayload: String) {
        try {
            Logger.v("$tag setSdkState() : Payload: $featureStatusPayload")
            // An empty payload leaves the current SDK enabled or disabled state untouched.
            if (MoEUtils.isEmptyString(featureStatusPayload)) {
                Logger.e("$tag setSdkState() : Payload is empty cannot set SDK state.")
                return
            }
            val payloadJson = JSONObject(featureStatusPayload)
            storeFeatureStatus(context, payloadJson)
        } catch (e: Exception) {
            Logger.e("$tag setSdkState() : ", e)
        }
    }

    /**
     * Store feature state i.e. whether SDK is enabled or not.
     * @param context Application Context instance
     * @param featureStatusJson JSONObject payload to store feature status
     */
    fun storeFeatureStatus(context: Context, featureStatusJson: JSONObject) {
        try {
            // The result is used without a null check, so transformer failures are caught and
            // logged below.
            val featureStatus = payloadTransformer.featureStatusFromJson(featureStatusJson)
            when {
                // When isSdkEnabled() is true, the SDK is enabled; when it is false, the SDK is
                // disabled. This call therefore always sets the state one way or the other instead
                // of leaving it as it was.
                featureStatus.isSdkEnabled() -> MoEngage.enableSdk(context)
                !featureStatus.isSdkEnabled() -> MoEngage.disableSdk(context)
            }
        } catch (e: Exception) {
            Logger.e("$tag setSdkState() : ", e)
        }
    }

}
