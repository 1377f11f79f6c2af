/*
 * Obtains a Firebase push token, hands it to TokenHandler, and retries failed attempts after a
 * delay while the app is in the foreground. getPushToken takes one of two paths: a blocking
 * getToken call when a sender id is configured, or an asynchronous instance-id request whose
 * completion listener processes the token. Failures on either path call
 * scheduleTokenRegistrationRetry, which runs getPushToken again on a single-thread scheduler, so
 * retries chain until a token arrives or the app goes to the background. goingToBackground,
 * registered in the constructor, shuts that scheduler down, and onNewToken processes a
 * caller-supplied token under the same opt-in and empty checks.
 */
package com.moengage.firebase;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.Logger;
import com.moengage.core.MoECallbacks;
import com.moengage.core.MoEUtils;
import com.moengage.core.SdkConfig;
import com.moengage.core.listeners.OnAppBackgroundListener;
import com.moengage.push.TokenHandler;
import com.moengage.pushbase.PushUtils;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FcmController implements OnAppBackgroundListener {

    private static final String TAG = "FCM_FcmController";

    /**
     * Created lazily by getInstance under a class lock; the constructor registers the instance as
     * a background listener.
     */
    private static FcmController instance;

    /**
     * Shared by all retries; created on demand and shut down by goingToBackground, after which the
     * next retry builds a new one.
     */
    private ScheduledExecutorService scheduler;

    public static FcmController getInstance() {
        if (instance == null) {
            synchronized (FcmController.class) {
                if (instance == null) {
                    instance = new FcmController();
                }
            }
        }
        return instance;
    }

    private FcmController() {
        // internal constructor
        MoECallbacks.getInstance().addAppBackgroundListener(this);
    }

    /**
     * Processes the push token.
     *
     * <p>Attempts to generate push token and if successful send it to the server and save it
     * locally.</p>
     */
    @Nullable
    String getPushToken(final Context context) {
        try {
            // When push registration is not wanted, this returns null with no attempt and no
            // retry.
            if (!PushUtils.shouldRegisterForPush(context)) {
                return null;
            }
            //Sender-id set by the client
            if (!MoEUtils.isEmptyString(SdkConfig.getConfig().senderId)) {
                Logger.v(TAG + " getPushToken() : Sender-id is set by the client, will use it for push token registration.");
                // The blocking getToken call can throw IOException. It lands in the catch below,
                // which logs it and schedules a retry.
                return getPushTokenForSenderId(context);
            }

            // app registered by FCM
            Logger.v(TAG + " getPushToken() : Regular app registration.");
            // On this path getPushToken returns null at once, and the token reaches TokenHandler
            // later from the listener, so callers cannot rely on the return value here.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            try {
                                if (!task.isSuccessful()) {
                                    Logger.e(TAG + " onComplete() : Task<InstanceIdResult> failed. ");
                                    scheduleTokenRegistrationRetry(context);
                                    return;
                                }
                                String token = task.getResult().getToken();
                                if (MoEUtils.isEmptyString(token)) {
                                    scheduleTokenRegistrationRetry(context);
                                    return;
                                }
                                TokenHandler.getInstance().processToken(context, token, "MoE");
                            } catch (Exception e) {
                                Logger.e(TAG + " onComplete() : ", e);
                                scheduleTokenRegistrationRetry(context);
                            }
                        }
                    });

        } catch (IOException e) {
            Logger.e(TAG + " getPushToken() : ", e);
            scheduleTokenRegistrationRetry(context);
        } catch (Exception e) {
            Logger.e(TAG + " getPushToken() : ", e);
        }
        return null;
    }

    @Nullable
    private String getPushTokenForSenderId(Context context) throws IOException {
        SdkConfig config = SdkConfig.getConfig();
        // FirebaseInstanceId.getToken blocks the calling thread until a token is issued or an
        // IOException is thrown.
        String pushToken = FirebaseInstanceId.getInstance().getToken(
                config.senderId, "FCM");

        // This is the only path on which getPushToken returns a non-null token; an empty result
        // schedules a retry and yields null.
        if (MoEUtils.isEmptyString(pushToken)) {
            Logger.e(TAG + " getPushTokenForSenderId() : Empty token returned. Scheduling a retry.");
            scheduleTokenRegistrationRetry(context);
        } else {
            Logger.v(TAG + " getPushTokenForSenderId() : Token: " + pushToken);
            TokenHandler.getInstance().processToken(context, pushToken, "MoE");
            return pushToken;
        }

        return null;
    }

    void scheduleTokenRegistrationRetry(final Context context) {
        // No retry is scheduled in the background, so an attempt that fails there stays unretried
        // until getPushToken is called again.
        if (MoEHelper.isAppInBackground()) {
            return;
        }

        Logger.v(TAG + " scheduleTokenRegistrationRetry() : Will schedule token registration retry.");

        // shutdownNow leaves the old executor unusable, so a new one is created here to let
        // retries resume once the app is back in the foreground.
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newScheduledThreadPool(1);
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                Logger.v(TAG + " run() : Will try attempt to register for token.");
                // This re-enters the full flow, so another failure schedules the next retry; with
                // tokenRetryInterval 10, attempts fall about 10 seconds apart until one succeeds.
                getPushToken(context);
            }
        };

        scheduler.schedule(task, SdkConfig.getConfig().tokenRetryInterval, TimeUnit.SECONDS);
    }

    @Override
    public void goingToBackground() {
        try {
            Logger.v(TAG + " goingToBackground() : Will shutdown scheduler.");
            if (scheduler != null && !scheduler.isShutdown()) {
                // shutdownNow also drops retries that are still pending and interrupts one that is
                // running.
                scheduler.shutdownNow();
            }
        } catch (Exception e) {
            Logger.e(TAG + " goingToBackground() : ", e);
        }
    }

    void onNewToken(Context context, String token) {
        try {
            if (!PushUtils.shouldRegisterForPush(context)) {
                Logger.e(TAG + " onNewToken() : Ignoring token as MoEngage is not registering for push");
                return;
            }

            if (MoEUtils.isEmptyString(token)) {
                Logger.e(TAG + " onNewToken() : Generated token is empty, returning");
                return;
            }

            TokenHandler.getInstance().processToken(context, token, "MoE");
        } catch (Exception e) {
            Logger.e(TAG + " onNewToken() : ", e);
        }
    }
}
