/*
 * Stand-in for the engagement SDK core's callback registry: it holds the listeners told when
 * the app goes to the background (see MoEngage.setAppForeground).
 */
package com.moengage.core;

import com.moengage.core.listeners.OnAppBackgroundListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MoECallbacks {

    private static final MoECallbacks instance = new MoECallbacks();

    final List<OnAppBackgroundListener> appBackgroundListeners = new CopyOnWriteArrayList<>();

    public static MoECallbacks getInstance() {
        return instance;
    }

    public void addAppBackgroundListener(OnAppBackgroundListener listener) {
        appBackgroundListeners.add(listener);
    }
}
