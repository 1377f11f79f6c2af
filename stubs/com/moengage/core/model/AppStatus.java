/*
 * Stand-in for the engagement SDK core's app status.
 */
package com.moengage.core.model;

public enum AppStatus {
    INSTALL,
    UPDATE
}
