/* Stand-in for the Google Maps SDK (not served by the registries here; a renderer). Only the members the app calls. */
package com.google.android.gms.maps.model;

import android.view.View;

/** A marker on the stand-in map: the small view that shows it where it stands. */
public final class Marker {
    private final View view;
    private LatLng position;

    public Marker(MarkerOptions options, View view) {
        this.view = view;
        view.setTag(this);
        setPosition(options.getPosition());
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        view.setContentDescription(position.toString());
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void remove() {
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }
}
