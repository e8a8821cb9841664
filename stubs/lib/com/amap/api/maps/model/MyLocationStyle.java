// Stand-in for AMap 3D map 7.7.0's MyLocationStyle: how the my-location layer shows and how often it locates.
package com.amap.api.maps.model;

public class MyLocationStyle {

    public static final int LOCATION_TYPE_LOCATE = 1;

    /**
     * Only the interval is read, by AMap.follow(); the colors, type and showMyLocation draw
     * nothing here.
     */
    private int strokeColor, radiusFillColor, myLocationType = LOCATION_TYPE_LOCATE;
    private long interval = 2000;
    private boolean showMyLocation = true;

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }
}
