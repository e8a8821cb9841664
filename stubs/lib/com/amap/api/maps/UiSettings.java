// Stand-in for AMap 3D map 7.7.0's UiSettings: the controls' settings, kept for a map that draws nothing.
package com.amap.api.maps;

public final class UiSettings {

    /**
     * Only stored here; AMap shows or hides these controls on the map.
     */
    private boolean zoomControlsEnabled = true, compassEnabled, scaleControlsEnabled;
    private int logoBottomMargin;

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setLogoBottomMargin(int pixels) {
        logoBottomMargin = pixels;
    }
}
