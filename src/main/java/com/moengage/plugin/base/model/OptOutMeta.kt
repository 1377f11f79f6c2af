/*
 * Which tracking to opt out of; true opts out, false back in.
 */
package com.moengage.plugin.base.model

data class OptOutMeta(val optOutType: OptOutType, val state: Boolean)
