/*
 * Self-handled in-app callbacks, from types impression, click, dismissed, primary_clicked.
 */
package com.moengage.plugin.base.model

enum class InAppCallbackType {
    IMPRESSION,
    CLICK,
    DISMISSED,
    PRIMARY_CLICKED
}
