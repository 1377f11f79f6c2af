/*
 * An event's name with the properties tracked with it.
 */
package com.moengage.plugin.base.model

import com.moengage.core.Properties

data class Datapoint(val eventName: String, val properties: Properties)
