/*
 * Stand-in for the engagement SDK core's task manager: tasks run one after another, in order,
 * on the main looper.
 */
package com.moengage.core.executor;

import android.os.Handler;
import android.os.Looper;

public class TaskManager {

    private static final TaskManager instance = new TaskManager();

    public static TaskManager getInstance() {
        return instance;
    }

    public void execute(Task task) {
        // Unlike the SDK's task manager, which hands tasks to background threads, this posts each
        // task to the main looper, so it runs only when that looper processes its queue.
        new Handler(Looper.getMainLooper()).post(task::execute);
    }
}
