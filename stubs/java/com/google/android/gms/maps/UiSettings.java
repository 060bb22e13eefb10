/* Stand-in for the Google Maps SDK (not served by the registries here; a renderer). Only the members the app calls. */
package com.google.android.gms.maps;

/** Map controls; the stand-in draws none, so the settings are only kept. */
public final class UiSettings {
    boolean indoorLevelPicker, myLocationButton, mapToolbar, compass, zoomControls;

    public void setIndoorLevelPickerEnabled(boolean enabled) { indoorLevelPicker = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
}
