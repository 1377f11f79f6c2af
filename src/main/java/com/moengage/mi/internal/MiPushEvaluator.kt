package com.moengage.mi.internal

import com.moengage.core.MoEUtils
import com.moengage.core.RemoteConfig
import com.moengage.core.SdkConfig

/**
 * The evaluator class to check various conditions given available data.
 *
 */
internal class MiPushEvaluator {
    /**
     * Checks whether the current token should be sent to the MoEngage server or not.
     *
     * @param savedToken The earlier saved token.
     * @param currentToken The new token.
     * @return True if different else false.
     */
    fun shouldSendTokenToServer(savedToken: String, currentToken: String): Boolean {
        // An empty saved token means none was sent, so any token is sent; otherwise only a changed
        // one is, e.g. saved "abc" and current "abc" gives false.
        return if (!MoEUtils.isEmptyString(savedToken)) savedToken != currentToken else true
    }

    /**
     * Checks whether the Mi Push can be enabled or not based on the miUiVersion, SdkConfig, and RemoteConfig.
     *
     * @param miUiVersion The Mi Ui version of the device.
     * @param sdkConfig The SdkConfig object.
     * @param remoteConfig The RemoteConfig object.
     * @return True if can enable else false.
     */
    fun canEnableModule(miUiVersion: String?, sdkConfig: SdkConfig, remoteConfig: RemoteConfig): Boolean {
        // All four must hold; a null or empty MIUI version, disabled PushAmp Plus, or a missing
        // appId or appKey disables the module.
        return (!MoEUtils.isEmptyString(miUiVersion)
                && remoteConfig.isPushAmpPlusEnabled
                && !MoEUtils.isEmptyString(sdkConfig.pushConfig.miPushConfig.appId)
                && !MoEUtils.isEmptyString(sdkConfig.pushConfig.miPushConfig.appKey))
    }

}
