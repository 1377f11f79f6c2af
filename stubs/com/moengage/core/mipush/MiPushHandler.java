/*
 * Stand-in for the engagement SDK core's hook for the Mi Push module.
 */
package com.moengage.core.mipush;

import android.content.Context;

public interface MiPushHandler {

    void initMiPushIfRequired(Context context);
}
