/*
 * Stand-in for the engagement SDK core's configuration store, kept in the app's shared
 * preferences.
 */
package com.moengage.core;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigurationProvider {

    public static final String PUSH_OPT_OUT = "push_opt_out";
    public static final String DATA_OPT_OUT = "data_opt_out";
    public static final String IN_APP_OPT_OUT = "in_app_opt_out";

    private final SharedPreferences preferences;

    private ConfigurationProvider(Context context) {
        preferences = context.getSharedPreferences("pref_moe", Context.MODE_PRIVATE);
    }

    public static ConfigurationProvider getInstance(Context context) {
        return new ConfigurationProvider(context);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean isPushNotificationOptedOut() {
        return getBoolean(PUSH_OPT_OUT, false);
    }
}
