/*
 * Stand-in for the engagement SDK core's dispatcher, the client of its servers (which can't be
 * had here): each request that would reach them is recorded in requests, with a log line.
 */
package com.moengage.core;

import android.content.Context;
import android.util.Log;

import com.moengage.core.executor.TaskManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MoEDispatcher {

    public static final List<String> requests = new CopyOnWriteArrayList<>();

    private static final MoEDispatcher instance = new MoEDispatcher();

    public static MoEDispatcher getInstance(Context context) {
        return instance;
    }

    public static void record(String request) {
        requests.add(request);
        Log.i("MoEngageServer", "request: " + request);
    }

    public DeviceAddManager getDeviceAddManager() {
        return new DeviceAddManager();
    }

    public static class DeviceAddManager {
        /** Sends a device add, as a task, with the OEM token that is saved by then. */
        public void registerOemPushToken(Context context) {
            TaskManager.getInstance().execute(() -> record("deviceAdd mi_push_token="
                    + ConfigurationProvider.getInstance(context).getString("mi_push_token", "")));
        }
    }
}
