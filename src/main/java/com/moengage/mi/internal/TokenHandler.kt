package com.moengage.mi.internal

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.moengage.core.Logger
import com.moengage.core.MoEDispatcher
import com.moengage.core.MoEUtils
import com.moengage.mi.MoEMiPushHelper

/**
 * Handler to take the required actions to save the token to the server.
 *
 */
internal object TokenHandler {

    private const val tag = "MiPush_2.2.00_TokenHandler"

    private val lock: Any = Any()


    /**
     * Process Mi Push Token. This is common place for obtained token from Mi Push service to be
     * computed. Common place will reduce redundancy and handle the task coherently.
     *
     * @param context
     * @param token the obtained token from Mi Push service.
     * @param registeredBy whether its from broadcast or service.
     */
    fun processPushToken(context: Context, token: String, registeredBy: String) {
        // The lock serialises token callbacks so two of them cannot both read the old saved token
        // and both register.
        synchronized(lock) {
            Logger.v("$tag processPushToken() : Token: $token, Registered By: $registeredBy")
            if (!MoEUtils.isEmptyString(token)) {
                // Listeners hear about every non-empty token, even one that is unchanged and not
                // resent.
                notifyListeners(token)
                val repository = Injection.getRepository(context)
                val shouldSendToken = MiPushEvaluator().shouldSendTokenToServer(repository.getSavedToken(), token)
                if (shouldSendToken) {
                    Logger.v("$tag processPushToken() : Will try to send token to server. Token: $token")
                    // The token is saved only after this call returns; if the call throws, nothing
                    // is saved and the next token callback sends it again.
                    MoEDispatcher.getInstance(context).deviceAddManager
                            .registerOemPushToken(context)
                    repository.savePushToken(token)
                    // The push service is marked "MI_PUSH" only when a new or changed token is
                    // sent.
                    repository.setPushService("MI_PUSH")
                } else {
                    Logger.v("$tag processPushToken() : Token already sent to server. Need not resend again.")
                }
            } else {
                Logger.w("$tag processPushToken() : Passed push token is empty no processing required.")
            }
        }
    }

    /**
     * Notifies the registered listeners about the new token.
     *
     * @param token the Token to be shared.
     */
    private fun notifyListeners(token: String) {
        // Posted to the main thread, so listeners may run after the lock has been released.
        Handler(Looper.getMainLooper()).post {
            try {
                for (listener in MoEMiPushHelper.getInstance().eventListener) {
                    try {
                        listener.onTokenAvailable(token)
                    } catch (e: Exception) {
                        Logger.e("$tag notifyListeners() : ", e)
                    }
                }
            } catch (e: Exception) {
                Logger.e("$tag notifyListeners: Exception: ", e)
            }
        }
    }
}
