/*
 * Stand-in for the engagement SDK core's task.
 */
package com.moengage.core.executor;

public interface Task {

    void execute();
}
