/*
 * Stand-in for the engagement SDK core's event attributes.
 */
package com.moengage.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class Properties {

    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private final Map<String, String> dateAttributes = new LinkedHashMap<>();
    private boolean isNonInteractive = false;

    public Properties addAttribute(String name, Object value) {
        attributes.put(name, value);
        return this;
    }

    public Properties addDateIso(String name, String isoDate) {
        dateAttributes.put(name, isoDate);
        return this;
    }

    public Properties setNonInteractive() {
        isNonInteractive = true;
        return this;
    }

    @Override
    public String toString() {
        return "attributes=" + attributes + " dates=" + dateAttributes + " nonInteractive=" + isNonInteractive;
    }
}
