// Stand-in for AMap 3D map 7.7.0's AMap: nothing is drawn; my-location fixes come from the system's GPS provider.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled, resumed;
    private OnMyLocationChangeListener myLocationChangeListener;
    private final LocationListener fixes = this::onFix;

    AMap(Context context) {
        this.context = context;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        follow();
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        follow();
    }

    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /**
     * Listeners are kept but never called here, since no marker is drawn to tap; AMap calls them
     * on a marker tap.
     */
    public final void addOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.add(listener);
    }

    /**
     * Ignores the update, unlike AMap, which moves the camera to its target and zoom.
     */
    public final void moveCamera(CameraUpdate update) {
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    /** Removes the markers; the my-location dot is not drawn here either way. */
    public final void clear(boolean isKeepMyLocationOverlay) {
        markers.clear();
    }

    void setResumed(boolean resumed) {
        this.resumed = resumed;
        follow();
    }

    /** Asks the system for fixes at the style's interval while the location layer is on and the map resumed. */
    private void follow() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(fixes);
        if (myLocationEnabled && resumed) {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, myLocationStyle.getInterval(), 0, fixes);
        }
    }

    private void onFix(Location location) {
        if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
