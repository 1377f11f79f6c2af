/*
 * How a user attribute is sent, from the type strings general, location, timestamp.
 */
package com.moengage.plugin.base.model

enum class AttributeType {
    GENERAL,
    LOCATION,
    TIMESTAMP
}
