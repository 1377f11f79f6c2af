/*
 * Checks rich-push payloads before rendering. It reads the collapsed and expanded template types
 * from the richPush object inside the moeFeatures JSON string, and matches them against the
 * controller's supported sets. It also validates the default text and the widgets of the
 * image-banner card. Each check is independent, and the class keeps no state between calls.
 */
package com.moengage.richnotification

import com.moengage.core.Logger
import com.moengage.core.MoEUtils
import com.moengage.pushbase.model.NotificationPayload
import com.moengage.richnotification.models.Card
import com.moengage.richnotification.models.DefaultText
import org.json.JSONObject

/**
 * Evaluates the notification templates.
 */
internal class Evaluator {

    private val tag = MODULE_TAG + Evaluator::class.java.simpleName

    /**
     * To be called to check if the template is supported by the lib
     */
    fun isTemplateSupported(payload: NotificationPayload): Boolean {
        val collapsedTemplateType = getCollapsedType(payload)
        val expandedTemplateType = getExpandedType(payload)

        //At least one should be present
        if(MoEUtils.isEmptyString(collapsedTemplateType) && MoEUtils.isEmptyString(expandedTemplateType)) {
            return false
        }

        if(MoEUtils.isEmptyString(expandedTemplateType) && collapsedTemplateType in RichNotificationController.SUPPORTED_COLLAPSED_STATES) {
            return true
        }

        // Either type matching its own set is enough. A supported collapsed card with an
        // unsupported expanded one, or the reverse, still returns true. A type missing from both
        // sets yields false.
        return (MoEUtils.isEmptyString(collapsedTemplateType) && expandedTemplateType in RichNotificationController.SUPPORTED_EXPANDED_STATES)
                || (collapsedTemplateType in RichNotificationController.SUPPORTED_COLLAPSED_STATES)
                || expandedTemplateType in RichNotificationController.SUPPORTED_EXPANDED_STATES
    }

    private fun getCollapsedType(notificationPayload: NotificationPayload): String? {
        return try {
            val payload = notificationPayload.payload
            // moeFeatures holds JSON text rather than an object, so it is parsed again. A missing
            // key or malformed JSON lands in the catch and yields null.
            val features = payload.getString("moeFeatures")
            val moEFeatures = JSONObject(features)
            val richPush = moEFeatures.getJSONObject("richPush")
            // A payload with no collapsed card returns null rather than throwing.
            if (richPush.has(COLLAPSED_CUSTOMISATION)) {
                richPush.getJSONObject(COLLAPSED_CUSTOMISATION).getString(TEMPLATE_TYPE)
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.e("$tag getCollapsedType() : ", e)
            null
        }
    }

    private fun getExpandedType(notificationPayload: NotificationPayload): String? {
        return try {
            val payload = notificationPayload.payload
            val features = payload.getString("moeFeatures")
            val moEFeatures = JSONObject(features)
            val richPush = moEFeatures.getJSONObject("richPush")
            // Same lookup as getCollapsedType, but for the expanded card; errors are logged and
            // give null.
            if (richPush.has(EXPANDED_CUSTOMISATION)) {
                richPush.getJSONObject(EXPANDED_CUSTOMISATION).getString(TEMPLATE_TYPE)
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.e("$tag getExpandedType() : ", e)
            null
        }
    }

    /**
     * Checks if the DefaultText provided has the title and message, which is mandatory to show the push notification.
     */
    fun hasMinimumText(defaultText: DefaultText): Boolean {
        return !MoEUtils.isEmptyString(defaultText.title) && !MoEUtils.isEmptyString(defaultText.message)
    }

    /**
     * Checks if the Template received for imageBannerText notification is valid or not.
     * An image widget with id 0 must be present
     */
    fun isValidBannerTextTemplate(card: Card): Boolean {
        for (viewObject in card.widgetList) {
            // Stops at the first matching widget. An empty widget list, or image widgets with
            // other ids only, returns false.
            if (viewObject.id == 0 && viewObject.type == WIDGET_TYPE_IMAGE) {
                return true
            }
        }
        return false
    }

}
