/*
 * Stand-in for the Mi Push SDK's client (a push service, not had here): registration makes a
 * registration id from the app and its credentials and hands the result to the app's
 * PushMessageReceiver from the manifest; an empty app id or key fails.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public final class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage result;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            result = new MiPushCommandMessage(COMMAND_REGISTER, MiPushCommandMessage.ERROR_INVALID_CREDENTIALS,
                    "app id or app key is empty", Collections.emptyList());
        } else {
            // The id is a hash of the package, app id and key, so the same inputs give the same id
            // on every call; Mi Push issues ids from its service.
            String regId = UUID.nameUUIDFromBytes((context.getPackageName() + ":" + appId + ":" + appKey)
                    .getBytes(StandardCharsets.UTF_8)).toString();
            result = new MiPushCommandMessage(COMMAND_REGISTER, MiPushCommandMessage.SUCCESS, "",
                    Collections.singletonList(regId));
        }
        Log.i("MiPush", "registerPush " + appId + ": " + result);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, result));
    }
}
