/* Stand-in for the Google Maps SDK (not served by the registries here; a renderer). Only the members the app calls. */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to load here; answers success (0). */
    public static int initialize(Context context) {
        return 0;
    }
}
