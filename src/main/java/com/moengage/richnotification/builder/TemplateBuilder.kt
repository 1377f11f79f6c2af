/*
 * Turns a rich push's moeFeatures JSON into RemoteViews and sets them on the payload's
 * notification builder. buildTemplate parses the template and requires default text. It then
 * builds the collapsed view and, if the template has one, the expanded view, and touches the
 * builder only after both exist, so any failure returns false with the builder unchanged.
 * buildView fills a text layout with header, title and message, then appends one image layout per
 * image widget. Each image is read through its URL.
 */
package com.moengage.richnotification.builder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.RemoteViews
import com.moengage.core.Logger
import com.moengage.pushbase.model.NotificationMetaData
import com.moengage.richnotification.COLLAPSED_CUSTOMISATION
import com.moengage.richnotification.EXPANDED_CUSTOMISATION
import com.moengage.richnotification.EXPANDED_IMAGE_TEXT_BANNER
import com.moengage.richnotification.Evaluator
import com.moengage.richnotification.MODULE_TAG
import com.moengage.richnotification.TEMPLATE_NAME_IMAGE_BANNER
import com.moengage.richnotification.TEMPLATE_TYPE
import com.moengage.richnotification.WIDGET_TYPE_IMAGE
import com.moengage.richnotification.getAppName
import com.moengage.richnotification.getHtmlText
import com.moengage.richnotification.getTime
import com.moengage.richnotification.models.Card
import com.moengage.richnotification.models.DefaultText
import com.moengage.richnotification.models.Template
import com.moengage.richnotification.models.Widget
import com.moengage.richnotification.scaleLandscapeBitmap
import com.welvolia.pamadancingroad.R
import org.json.JSONObject
import java.net.URL

/**
 * Builds the collapsed and expanded views of a rich push and sets them on the notification
 * builder.
 */
internal class TemplateBuilder {

    private val tag = MODULE_TAG + TemplateBuilder::class.java.simpleName

    fun buildTemplate(context: Context, metaData: NotificationMetaData): Boolean {
        return try {
            val template = parseTemplate(metaData.payload.payload.getString("moeFeatures") ?: "")
            // Evaluator decides what counts as enough default text; without it nothing is built.
            if (!Evaluator().hasMinimumText(template.defaultText)) {
                Logger.e("$tag buildTemplate() : Default title or message missing.")
                return false
            }
            // A missing collapsed card still builds the full text layout, since a null card is not
            // of the image banner type.
            val collapsedView = buildView(context, template, template.collapsed) ?: return false
            // The inner return false leaves buildTemplate itself, so an expanded card that cannot
            // be built fails the whole template; no expanded card just means no big view.
            val expandedView = template.expanded?.let { buildView(context, template, it) ?: return false }
            // Reached only once every view exists, so a failure never leaves the builder half set.
            metaData.notificationBuilder.setCustomContentView(collapsedView)
            expandedView?.let { metaData.notificationBuilder.setCustomBigContentView(it) }
            true
        } catch (e: Exception) {
            // Catches JSON errors such as a missing richPush or defaultText object, or a widget or
            // card without its required fields.
            Logger.e("$tag buildTemplate() : ", e)
            false
        }
    }

    private fun parseTemplate(moeFeatures: String): Template {
        val richPush = JSONObject(moeFeatures).getJSONObject("richPush")
        val defaultText = richPush.getJSONObject("defaultText")
        return Template(
            DefaultText(defaultText.optString("title"), defaultText.optString("message")),
            richPush.optJSONObject(COLLAPSED_CUSTOMISATION)?.let { parseCard(it) },
            richPush.optJSONObject(EXPANDED_CUSTOMISATION)?.let { parseCard(it) }
        )
    }

    private fun parseCard(cardJson: JSONObject): Card {
        val widgets = ArrayList<Widget>()
        val widgetsJson = cardJson.optJSONArray("widgets")
        // A card without widgets loops zero times, which is why the !! below never meets null.
        for (i in 0 until (widgetsJson?.length() ?: 0)) {
            val widget = widgetsJson!!.getJSONObject(i)
            widgets.add(Widget(widget.getInt("id"), widget.getString("type"), widget.optString("content")))
        }
        return Card(cardJson.getString(TEMPLATE_TYPE), widgets)
    }

    /**
     * An imageBanner card shows its first image alone; any other card, or none, shows the header,
     * the title, the message and the card's images. Null when the card or an image is not valid.
     */
    private fun buildView(context: Context, template: Template, card: Card?): RemoteViews? {
        // Cards of the image text banner type must pass Evaluator's check before anything is
        // built.
        if (card?.type == EXPANDED_IMAGE_TEXT_BANNER && !Evaluator().isValidBannerTextTemplate(card)) {
            Logger.e("$tag buildView() : Not a valid image banner text template.")
            return null
        }
        // Text and button widgets are skipped here; the return null inside map leaves buildView,
        // so one unreadable image voids the whole view.
        val images = card?.widgetList.orEmpty().filter { it.type == WIDGET_TYPE_IMAGE }
            .map { imageView(context, it.content) ?: return null }
        // An image banner shows only its first image; with no image widgets this is null, and
        // buildTemplate returns false.
        if (card?.type == TEMPLATE_NAME_IMAGE_BANNER) {
            return images.firstOrNull()
        }
        val views = RemoteViews(context.packageName, R.layout.moe_rich_push_text)
        views.setTextViewText(R.id.appName, getAppName(context))
        views.setTextViewText(R.id.time, getTime())
        views.setTextViewText(R.id.title, getHtmlText(template.defaultText.title))
        views.setTextViewText(R.id.message, getHtmlText(template.defaultText.message))
        images.forEach { views.addView(R.id.images, it) }
        return views
    }

    private fun imageView(context: Context, url: String): RemoteViews? {
        val bitmap: Bitmap? = try {
            // Read on the calling thread, and use closes the stream; decodeStream gives null for
            // data it cannot decode, handled like a read failure.
            URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            Logger.e("$tag imageView() : Image could not be read: $url", e)
            null
        }
        if (bitmap == null) return null
        return RemoteViews(context.packageName, R.layout.moe_rich_push_image).apply {
            setImageViewBitmap(R.id.image, scaleLandscapeBitmap(context, bitmap))
        }
    }
}
