/* Stand-in for the Google Maps SDK (not served by the registries here; a renderer). Only the members the app calls. */
package com.google.android.gms.maps.model;

/** The app only declares a builder of bounds; it builds none. */
public final class LatLngBounds {
    public static final class Builder {
    }
}
