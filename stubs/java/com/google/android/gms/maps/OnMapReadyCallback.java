/* Stand-in for the Google Maps SDK (not served by the registries here; a renderer). Only the members the app calls. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
