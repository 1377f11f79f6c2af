/*
 * A process-wide holder of the app's Mi Push listeners.
 */
package com.moengage.mi

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Helper class for the Mi Push module: holds the app's listeners.
 */
class MoEMiPushHelper private constructor() {

    /**
     * A set, so adding the same listener twice keeps one copy; copy-on-write lets readers iterate
     * while another thread adds.
     */
    val eventListener: MutableSet<MiPushEventListener> = CopyOnWriteArraySet()

    /**
     * Adds a listener for Mi Push tokens and for messages that are not the SDK's own.
     */
    fun addEventListener(listener: MiPushEventListener) {
        eventListener.add(listener)
    }

    companion object {
        private val instance = MoEMiPushHelper()

        @JvmStatic
        fun getInstance(): MoEMiPushHelper = instance
    }
}
