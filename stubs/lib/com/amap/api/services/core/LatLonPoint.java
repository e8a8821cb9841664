// Stand-in for AMap search 7.9.0's LatLonPoint.
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude, longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
