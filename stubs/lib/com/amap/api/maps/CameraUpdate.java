// Stand-in for AMap 3D map 7.7.0's CameraUpdate: a camera move (target and zoom; NaN/null when not set).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
