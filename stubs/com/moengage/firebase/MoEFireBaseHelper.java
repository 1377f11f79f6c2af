/*
 * Stand-in for the engagement SDK's FCM module: tokens and payloads that would reach its
 * servers are recorded through MoEDispatcher.
 */
package com.moengage.firebase;

import android.content.Context;

import com.moengage.core.MoEDispatcher;

import java.util.Map;

public class MoEFireBaseHelper {

    private static final MoEFireBaseHelper instance = new MoEFireBaseHelper();

    public static MoEFireBaseHelper getInstance() {
        return instance;
    }

    public void passPushToken(Context context, String token) {
        MoEDispatcher.record("pushToken FCM " + token);
    }

    public void passPushPayload(Context context, Map<String, String> payload) {
        MoEDispatcher.record("pushPayload FCM " + payload);
    }
}
