/*
 * Small helpers for rich notifications: reading the app's label, formatting the current time,
 * scaling wide bitmaps to screen width, and turning HTML strings into styled text.
 */
package com.moengage.richnotification

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.text.Spanned
import android.text.format.DateFormat
import androidx.core.text.HtmlCompat
import com.moengage.core.Logger
import java.util.Calendar

private const val tag = MODULE_TAG + "RichPushUtils"

@Throws(PackageManager.NameNotFoundException::class)
fun getAppName(context: Context): String {
    val packageManager = context.packageManager
    val applicationInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    return packageManager.getApplicationLabel(applicationInfo) as String
}

/**
 * Uses a 12-hour clock with an AM/PM marker, for example 09:05 PM.
 */
fun getTime(): String = DateFormat.format("hh:mm aaa", Calendar.getInstance().time) as String

fun scaleLandscapeBitmap(context: Context, imageBitmap: Bitmap): Bitmap {
    if (imageBitmap.width > imageBitmap.height) {
        val metrics = context.resources.displayMetrics
        // Keeps the aspect ratio at screen width. A 2000x1000 image on a 1080-pixel-wide screen
        // becomes 1080x540, and integer division rounds down.
        val height = imageBitmap.height * metrics.widthPixels / imageBitmap.width
        try {
            return Bitmap.createScaledBitmap(imageBitmap, metrics.widthPixels, height, true)
        } catch (e: Exception) {
            Logger.e("$tag scaleLandscapeBitmap() : ", e)
        }
    }
    // Portrait and square images come back unchanged, and so does the original when scaling fails.
    return imageBitmap
}

@Suppress("DEPRECATION")
fun getHtmlText(string: String): Spanned {
    return HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_MODE_LEGACY)
}
