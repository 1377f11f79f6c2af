/*
 * Stand-in for the engagement SDK's Push Kit module: tokens that would reach its servers are
 * recorded through MoEDispatcher.
 */
package com.moengage.hms.pushkit;

import android.content.Context;

import com.moengage.core.MoEDispatcher;

public class MoEPushKitHelper {

    private static final MoEPushKitHelper instance = new MoEPushKitHelper();

    public static MoEPushKitHelper getInstance() {
        return instance;
    }

    public void passPushToken(Context context, String token) {
        MoEDispatcher.record("pushToken PUSH_KIT " + token);
    }
}
