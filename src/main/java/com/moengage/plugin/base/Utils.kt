/*
 * Copies a JSON object's keys, in their order, into a string map; {"a":1} gives a="1", and nested
 * values become their JSON text.
 */
package com.moengage.plugin.base

import org.json.JSONObject

/**
 * The JSON object's keys with their values as strings.
 */
fun jsonToMap(json: JSONObject): Map<String, String> {
    val map = LinkedHashMap<String, String>()
    for (key in json.keys()) {
        map[key] = json.getString(key)
    }
    return map
}
