/*
 * Registers the app with the Mi Push client once a series of checks passes, and records the token
 * it returns. initialiseMiPush checks the application, the remote config gate, the opt-out flag
 * and both credentials, then calls registerPush only from the app's main process. processPushToken
 * asks the device-add manager to send the token only when it differs from the saved one, and
 * always stores the new token. scheduleTokenRegistrationRetry reruns initialiseMiPush after the
 * configured delay while the app is in the foreground, and goingToBackground, registered in the
 * constructor, cancels pending retries.
 */
package com.moengage.mi;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.Logger;
import com.moengage.core.MoECallbacks;
import com.moengage.core.MoEDispatcher;
import com.moengage.core.MoEUtils;
import com.moengage.core.SdkConfig;
import com.moengage.core.listeners.OnAppBackgroundListener;
import com.moengage.core.model.RemoteConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class MiPushController implements OnAppBackgroundListener {

    private static final String TAG = MiPushConstants.MODULE_TAG + "MiPushController";

    /**
     * getInstance creates this lazily without locking.
     */
    private static MiPushController instance;

    private MiPushEvaluator evaluator;
    /**
     * The repository supplies credentials from RemoteConfig and keeps the saved token and opt-out
     * state; the evaluator compares tokens.
     */
    private MiPushRepository repository;

    private ScheduledExecutorService scheduler;

    private MiPushController() {
        evaluator = new MiPushEvaluator();
        this.repository = new MiPushRepository();
        MoECallbacks.getInstance().addAppBackgroundListener(this);
    }

    static MiPushController getInstance() {
        if (instance == null) {
            instance = new MiPushController();
        }
        return instance;
    }

    void initialiseMiPush(Application application) {
        try {
            if (application == null) {
                Logger.e(TAG + " " +
                        "initialiseMiPush() : Application instance is null. Cannot register for mi push");
                return;
            }
            // Each failed check below logs and returns without scheduling a retry.
            if (!MoEUtils.canEnableMiPush(RemoteConfig.getConfig())) {
                Logger.e(TAG + " " +
                        "initialiseMiPush() : Either it is not a Xiaomi device or Mi Push is disabled or Mi" +
                        " Credentials are missing.");
                return;
            }
            if (repository.isPushNotificationOptedOut(
                    application.getApplicationContext())) {
                Logger.e(TAG + " " +
                        "initialiseMiPush() : Push notification disabled will not register for push token.");
                return;
            }

            String appId = repository.getMiAppId();
            String appKey = repository.getMiAppKey();

            if (TextUtils.isEmpty(appId)) {
                Logger.e(TAG + " initialiseMiPush() : Mi App Id is empty cannot register for Mi Push");
                return;
            }
            if (TextUtils.isEmpty(appKey)) {
                Logger.e(TAG + " initialiseMiPush() : Mi App Key is empty cannot register for Mi Push");
                return;
            }

            // Other processes of the same app skip registerPush, because only the package's main
            // process passes this check.
            if (!shouldInit(application.getApplicationContext())) {
                Logger.v(TAG + " initialiseMiPush() : Mi Push service already running " +
                        "need to re-initialise");
                return;
            }
            MiPushClient.registerPush(application, appId, appKey);
        } catch (Exception e) {
            // Exceptions are logged at the f level, and no retry follows.
            Logger.f(TAG + " initialiseMiPush() : Exception: ", e);
        }
    }

    /**
     * Finds the entry for the current pid among the running processes and returns true only when
     * its name equals the package name; a null ActivityManager gives false.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    void processPushToken(Context context, String pushToken) {
        Logger.v(TAG + " processPushToken() : Token: " + pushToken);
        if (TextUtils.isEmpty(pushToken)) {
            Logger.e(TAG + " processPushToken() : Passed push token is empty no processing required.");
            return;
        }
        // Example: with "abc" saved, an incoming "abc" is not sent again, while "abd" triggers a
        // send.
        if (evaluator.shouldSendTokenToServer(repository.getSavedToken(context), pushToken)) {
            Logger.v(TAG + " processPushToken() : Will try to send token to server. Token: " + pushToken);
            MoEDispatcher.getInstance(context).getDeviceAddManager().registerOemPushToken(context);
        } else {
            Logger.v(TAG + " processPushToken() : Token already sent to server. Need not resend again.");
        }
        // The token is stored after the send is requested, whether or not it changed.
        repository.savePushToken(context, pushToken);
    }

    void scheduleTokenRegistrationRetry(final Context context) {
        if (MoEHelper.isAppInBackground()) {
            return;
        }

        Logger.v(TAG + " scheduleTokenRegistrationRetry() : Will schedule token registration retry.");

        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newScheduledThreadPool(1);
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The Application is fetched when the retry runs because only a Context was
                // captured; a null Application ends this retry silently.
                Application application = MoEHelper.getInstance(context).getApplication();
                if (application == null) {
                    return;
                }
                initialiseMiPush(application);
            }
        };

        scheduler.schedule(task, SdkConfig.getConfig().tokenRetryInterval, TimeUnit.SECONDS);
    }

    @Override
    public void goingToBackground() {
        try {
            Logger.v(TAG + " goingToBackground() : Will shutdown scheduler.");
            if (scheduler != null && !scheduler.isShutdown()) {
                scheduler.shutdownNow();
            }
        } catch (Exception e) {
            Logger.e(TAG + " goingToBackground() : ", e);
        }
    }

}
