/*
 * Kinds of tracking an opt-out covers, from types data, push, inapp.
 */
package com.moengage.plugin.base.model

enum class OptOutType {
    DATA,
    PUSH,
    INAPP
}
