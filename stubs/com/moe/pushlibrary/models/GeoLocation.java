/*
 * Stand-in for the engagement SDK's location value.
 */
package com.moe.pushlibrary.models;

public class GeoLocation {

    public final double latitude;
    public final double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "[" + latitude + "," + longitude + "]";
    }
}
