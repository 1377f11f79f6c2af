/*
 * An in-app callback's kind, its campaign and the widget id clicked.
 */
package com.moengage.plugin.base.model

import com.moengage.inapp.model.MoEInAppCampaign

data class InAppCallback(val callbackType: InAppCallbackType, val inAppCampaign: MoEInAppCampaign, val widgetId: Int)
