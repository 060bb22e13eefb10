/* Stand-in for speedviewlib (not served by the registries here). Only the members the app calls. */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.util.AttributeSet;

public class SpeedView extends Speedometer {
    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
