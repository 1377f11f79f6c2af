/*
 * Which of the two listener callbacks a forwarded message is meant for.
 */
package com.moengage.mi.internal

/**
 * What happened to a Mi Push message that is not the SDK's own.
 */
internal enum class NotifyType {
    NOTIFICATION_CLICK,
    PASS_THROUGH_MESSAGE
}
