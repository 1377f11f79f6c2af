/*
 * Stand-in for the engagement SDK's main helper: each call that would reach its servers is
 * recorded through MoEDispatcher.
 */
package com.moe.pushlibrary;

import android.content.Context;

import com.moe.pushlibrary.models.GeoLocation;
import com.moengage.core.MoEDispatcher;
import com.moengage.core.Properties;
import com.moengage.core.model.AppStatus;

import java.util.List;

public class MoEHelper {

    private static final MoEHelper instance = new MoEHelper();

    public static MoEHelper getInstance(Context context) {
        return instance;
    }

    public void trackEvent(String eventName, Properties properties) {
        MoEDispatcher.record("event " + eventName + " " + properties);
    }

    private void userAttribute(String name, Object value) {
        MoEDispatcher.record("userAttribute " + name + "=" + value + " (" + value.getClass().getSimpleName() + ")");
    }

    public void setUserAttribute(String name, String value) {
        userAttribute(name, value);
    }

    public void setUserAttribute(String name, int value) {
        userAttribute(name, value);
    }

    public void setUserAttribute(String name, double value) {
        userAttribute(name, value);
    }

    public void setUserAttribute(String name, long value) {
        userAttribute(name, value);
    }

    public void setUserAttribute(String name, float value) {
        userAttribute(name, value);
    }

    public void setUserAttribute(String name, boolean value) {
        userAttribute(name, value);
    }

    public void setUserAttribute(String name, GeoLocation value) {
        userAttribute(name, value);
    }

    public void setUserAttributeISODate(String name, String isoDate) {
        MoEDispatcher.record("userAttribute " + name + "=" + isoDate + " (timestamp)");
    }

    public void setAppStatus(AppStatus status) {
        MoEDispatcher.record("appStatus " + status);
    }

    public void setAlias(String alias) {
        MoEDispatcher.record("alias " + alias);
    }

    public void setAppContext(List<String> contexts) {
        MoEDispatcher.record("appContext " + contexts);
    }

    public void resetAppContext() {
        MoEDispatcher.record("appContext reset");
    }

    /**
     * Unlike the SDK, which clears the logged-in user's stored data on logout, this only records
     * the call.
     */
    public void logoutUser() {
        MoEDispatcher.record("logout");
    }
}
