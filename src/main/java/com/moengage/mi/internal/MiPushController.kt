/*
 * Decides whether this device should register with Xiaomi's push service, registers it, retries
 * registration on a timer while the app is in the foreground, and forwards non-MoEngage Mi Push
 * messages to app listeners. initMiPushIfRequired runs a task on the SDK TaskManager that checks
 * canRegisterForPush and then calls initialiseMiPush, which registers only from the app's main
 * process. The retry scheduler is object-level state: scheduleTokenRegistrationRetry creates it
 * lazily, and goingToBackground shuts it down. A later retry then builds a fresh scheduler.
 * Listener callbacks are posted to the main looper.
 */
package com.moengage.mi.internal

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.moengage.core.Logger
import com.moengage.core.MoECallbacks
import com.moengage.core.MoEUtils
import com.moengage.core.MoEngage
import com.moengage.core.RemoteConfig
import com.moengage.core.SdkConfig
import com.moengage.core.executor.Task
import com.moengage.core.executor.TaskManager
import com.moengage.core.listeners.OnAppBackgroundListener
import com.moengage.mi.MoEMiPushHelper
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushMessage
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * The controller for Mi Push.
 *
 * This class takes care of initialising Mi Push, scheduling token registration retries and
 * notifying listeners about non-MoEngage Mi Push messages.
 */
internal object MiPushController : OnAppBackgroundListener {
    private const val tag = "MiPush_2.2.00_MiPushController"

    private var scheduler: ScheduledExecutorService? = null

    /**
     * Runs when the object is first accessed, so the background listener is registered on first
     * use of any member and only once.
     */
    init {
        MoECallbacks.getInstance().addAppBackgroundListener(this)
    }

    /**
     * Checks if SDK can register for Push, based on the opt-out status, manufacturer and configuration.
     *
     * @param context The context to be used
     * @return True if can register else false.
     */
    internal fun canRegisterForPush(context: Context) :Boolean {
        // The opt-out check comes first, so an opted-out user never triggers the config reads or
        // the reflective MIUI lookup below.
        if (Injection.getRepository(context).isPushNotificationOptedOut()) {
            return false
        }

        // This is an exact, case-sensitive comparison, so any other manufacturer string, including
        // a different casing of this one, disables registration.
        if (!"Xiaomi".equals(MoEUtils.deviceManufacturer())) {
            return false
        }

        if (!SdkConfig.getConfig().pushConfig.miPushConfig.isRegistrationEnabled) {
            return false
        }

        // The result is null when the property is unreadable. MiPushEvaluator.canEnableModule
        // rejects a null or empty version, a disabled remote push-amp-plus flag, or an empty appId
        // or appKey.
        val miUiVersion = getMiUiVersion()
        Logger.v("$tag canRegisterForPush() : Mi-Ui version: $miUiVersion")
        return MiPushEvaluator().canEnableModule(miUiVersion, SdkConfig.getConfig(), RemoteConfig.getConfig())
    }

    /**
     * Registers for a push token with the Mi Push Service.
     *
     * @param context
     */
    internal fun initialiseMiPush(context: Context) {
        try {
            Logger.v("$tag initialiseMiPush() : Will initialise Mi Push if required.")
            // Registration happens only in the main process, so other processes of the same app do
            // not register again.
            if (shouldInit(context)) {
                Logger.v("$tag initialiseMiPush() : Will register for Mi Push")
                MiPushClient.registerPush(
                        context.applicationContext,
                        SdkConfig.getConfig().pushConfig.miPushConfig.appId,
                        SdkConfig.getConfig().pushConfig.miPushConfig.appKey
                )
            } else {
                Logger.v("$tag initialiseMiPush() : Mi Push service already running need to re-initialise")
            }
        } catch (e: Exception) {
            Logger.e("$tag initialiseMiPush() : Exception: ", e)
        }
    }

    private fun shouldInit(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (activityManager != null) {
            val runningApps = activityManager.runningAppProcesses
            val mainProcessName: String = context.packageName
            val myPid = Process.myPid()
            // The main process is the one whose pid is ours and whose name equals the package
            // name. For example, a process named "pkg:remote" never matches.
            for (app in runningApps) {
                if (app.pid == myPid && mainProcessName == app.processName) {
                    return true
                }
            }
        }
        return false
    }

    fun scheduleTokenRegistrationRetry(context: Context) {
        try {
            // Retries are dropped while the app is in the background, which pairs with
            // goingToBackground cancelling pending ones.
            if (!MoEngage.isAppForeground()) return
            Logger.v("$tag scheduleTokenRegistrationRetry() : Will schedule token registration retry.")
            // A shut-down executor rejects new tasks, so after goingToBackground a new
            // single-thread scheduler is built here.
            if (scheduler == null || scheduler!!.isShutdown) {
                scheduler = Executors.newScheduledThreadPool(1)
            }

            val task = Runnable { initialiseMiPush(context) }
            // The delay is in seconds. For example, an interval of 20 runs initialiseMiPush 20 s
            // later. That rerun repeats the process check but not canRegisterForPush.
            scheduler?.schedule(task, SdkConfig.getConfig().pushConfig.tokenRetryInterval, TimeUnit.SECONDS)
        } catch (e: Exception) {
            Logger.e("$tag scheduleTokenRegistrationRetry() : ", e)
        }
    }

    override fun goingToBackground() {
        try {
            Logger.v("$tag goingToBackground() : Will shutdown scheduler.")
            if (scheduler != null && !scheduler!!.isShutdown) {
                // shutdownNow drops queued retries and interrupts a running one.
                scheduler?.shutdownNow()
            }
        } catch (e: Exception) {
            Logger.e("$tag goingToBackground() : ", e)
        }
    }

    fun initMiPushIfRequired(context: Context) {
        Logger.v("$tag initMiPushIfRequired() : Will try to initialise Mi Push.")
        // The checks and registration run on the TaskManager's executor rather than the caller's
        // thread.
        TaskManager.getInstance().execute(object : Task {
            override fun execute() {
                if (MiPushController.canRegisterForPush(context))
                    MiPushController.initialiseMiPush(context)
                else
                    Logger.v("$tag Pre-conditions not met, cannot initialise Mi Push.")
            }
        })
    }

    /*
    * Fetches the MIUI version of the current device from the system properties.
    */
    @SuppressLint("PrivateApi")
    internal fun getMiUiVersion(): String? {
        // The version stays null when the class loader is missing or any reflective step throws.
        // The exception is only logged.
        var version: String? = null
        try {
            val miUiVersionKey = "ro.miui.ui.version.code"

            val classLoader: ClassLoader? = this.javaClass.classLoader
            if (classLoader != null) {
                val c = classLoader.loadClass("android.os.SystemProperties")
                //안드로이드 android.os.SystemProperties 클래스를 가져옴.
                val get = c.getDeclaredMethod("get", String::class.java)
                // SystemProperties.get is static, so the receiver passed to invoke is ignored.
                version = get.invoke(c, miUiVersionKey) as String
                //version 에 "ro.miui.ui.version.code" 별칭(alias)에 해당하는 값 할당.
            }
        } catch (e: Exception) {
            Logger.e("$tag getMiUiVersion() : MiUI version not found.")
        }

        return version
    }

    /**
     * Notifies the other registered accounts about the Mi Push message.
     *
     * @param context The context to be used.
     * @param message The Message object.
     * @param notifyType The type of action.
     */
    internal fun notifyNonMoEngageMessage(context: Context, message: MiPushMessage, notifyType: NotifyType) {
        // Posting to the main looper makes listeners run on the UI thread, asynchronously after
        // this method returns.
        Handler(Looper.getMainLooper()).post {
            try {
                when (notifyType) {
                    NotifyType.NOTIFICATION_CLICK -> {
                        for (listener in MoEMiPushHelper.getInstance().eventListener) {
                            // Each listener has its own try, so one throwing listener does not
                            // stop the rest from being notified.
                            try {
                                listener.onNonMoEngageNotificationClicked(context, message)
                            } catch (e: Exception) {
                                Logger.e("$tag notifyNonMoEngageMessage() : ", e)
                            }

                        }
                    }
                    NotifyType.PASS_THROUGH_MESSAGE -> {
                        for (listener in MoEMiPushHelper.getInstance().eventListener) {
                            try {
                                listener.onNonMoEngagePassThroughMessage(context, message)
                            } catch (e: Exception) {
                                Logger.e("$tag notifyNonMoEngageMessage() : ", e)
                            }

                        }
                    }
                }
            } catch (e: Exception) {
                // The outer catch covers failures outside the per-listener calls, such as fetching
                // the helper instance or its listener collection.
                Logger.e("$tag notifyNonMoEngageMessage() : ", e)
            }
        }
    }
}
