/*
 * Process-wide state of the plugin's framework; initialize and setEventCallback set it, and
 * detaching clears both parts together.
 */
package com.moengage.plugin.base

/**
 * Holds whether the framework is initialised and the emitter that it handed in.
 */
object CallbackHelper {

    /**
     * Volatile, so a write on one thread is seen at once by reads on others.
     */
    @Volatile
    var isFrameworkInitialised = false
        private set

    @Volatile
    var eventEmitter: EventEmitter? = null
        private set

    fun onFrameworkInitialised() {
        isFrameworkInitialised = true
    }

    fun setEventEmitter(emitter: EventEmitter) {
        eventEmitter = emitter
    }

    fun onFrameworkDetached() {
        isFrameworkInitialised = false
        eventEmitter = null
    }
}
