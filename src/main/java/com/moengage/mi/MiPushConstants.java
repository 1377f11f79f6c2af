/*
 * Shared string constants for log tags, a task tag and a push source name.
 */
package com.moengage.mi;

public interface MiPushConstants {

    String MODULE_TAG = "PAP_1101_";

    String WRITE_TO_INBOX_TASK_TAG = "WRITE_TO_INBOX_TASK";

    String PUSH_SOURCE_PUSH_AMP = "pushAmpPlus";

}
