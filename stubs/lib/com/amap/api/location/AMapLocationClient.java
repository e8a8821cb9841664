// Stand-in for AMap location 5.1.0's AMapLocationClient (the app declares one but never makes it).
package com.amap.api.location;

public class AMapLocationClient {

    /**
     * Empty here; the real client stops its location updates.
     */
    public void stopLocation() {
    }

    public void onDestroy() {
    }
}
