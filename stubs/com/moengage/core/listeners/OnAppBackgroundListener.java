/*
 * Stand-in for the engagement SDK core's background listener.
 */
package com.moengage.core.listeners;

public interface OnAppBackgroundListener {

    void goingToBackground();
}
