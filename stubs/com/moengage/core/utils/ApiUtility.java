/*
 * Stand-in for the engagement SDK core's JSON helpers.
 */
package com.moengage.core.utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ApiUtility {

    private ApiUtility() {
    }

    public static Set<String> jsonArrayToStringSet(JSONArray array) throws JSONException {
        Set<String> set = new LinkedHashSet<>();
        for (int i = 0; i < array.length(); i++) {
            set.add(array.getString(i));
        }
        return set;
    }
}
