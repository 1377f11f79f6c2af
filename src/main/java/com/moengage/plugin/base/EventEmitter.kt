package com.moengage.plugin.base

/**
 * Implemented by the plugin layer and handed in through PluginHelper.setEventCallback.
 */
interface EventEmitter
