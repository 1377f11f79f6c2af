package com.moengage.richnotification

import android.content.Context
import com.moengage.core.Logger
import com.moengage.pushbase.model.NotificationMetaData
import com.moengage.pushbase.model.NotificationPayload
import com.moengage.richnotification.builder.TemplateBuilder

/**
 * The initial entry point for the lib. This class controls or facilitates various operation based on the message payload.
 * Also checks for any support or compatibility to be done.
 */
internal class RichNotificationController private constructor() {

    private val tag = MODULE_TAG + RichNotificationController::class.java.simpleName

    companion object {
        private var instance: RichNotificationController? = null

        /**
         * COLLAPSED_STYLIZED_BASIC and EXPANDED_STYLIZED_BASIC hold the same name, stylizedBasic,
         * so it is supported for either card.
         */
        val SUPPORTED_COLLAPSED_STATES = setOf(COLLAPSED_STYLIZED_BASIC, TEMPLATE_NAME_IMAGE_BANNER)
        val SUPPORTED_EXPANDED_STATES = setOf(EXPANDED_STYLIZED_BASIC, EXPANDED_IMAGE_CAROUSEL, TEMPLATE_NAME_IMAGE_BANNER)

        /**
         * Created lazily on first use and then shared by every caller.
         */
        fun getInstance(): RichNotificationController {
            if (instance == null) {
                synchronized(RichNotificationController::class.java) {
                    if (instance == null) {
                        instance = RichNotificationController()
                    }
                }
            }
            return instance!!
        }
    }

    fun isTemplateSupported(payload: NotificationPayload): Boolean {
        // A new Evaluator is made for each call. It holds nothing but its tag.
        return Evaluator().isTemplateSupported(payload).also { Logger.v(tag + " isTemplateSupported() : Template Supported? " + it) }
    }

    fun buildTemplate(context: Context, metaData: NotificationMetaData): Boolean {
        return TemplateBuilder().buildTemplate(context, metaData)
    }
}
