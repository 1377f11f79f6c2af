/*
 * A user attribute's name, value and type, which decides how it is sent.
 */
package com.moengage.plugin.base.model

data class UserAttribute(val name: String, val value: Any, val type: AttributeType)
