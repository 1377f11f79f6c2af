/*
 * Pure decision helpers: whether Mi Push should start for a manufacturer, and whether a token
 * differs from the saved one, where a null saved token always means send.
 */
package com.moengage.mi;

import com.moengage.core.MoEUtils;

class MiPushEvaluator {

    boolean shouldInitialiseMiPush(boolean isMiPushEnabled, String manufacturer) {
        return isMiPushEnabled && MoEUtils.isXiaomiDevice(manufacturer);
    }

    boolean shouldSendTokenToServer(String savedPushToken, String currentPushToken) {
        if (savedPushToken == null) return true;
        return !savedPushToken.equals(currentPushToken);
    }

}
