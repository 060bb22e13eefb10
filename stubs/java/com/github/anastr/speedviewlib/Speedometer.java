/* Stand-in for speedviewlib (not served by the registries here). Only the members the app calls. */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A gauge that shows the speed given to speedTo, as a number in a circle. */
public class Speedometer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float speed;
    private int lowSpeedColor = Color.GREEN, markColor = Color.WHITE, indicatorColor = Color.RED;
    private int speedTextColor = Color.BLACK, backgroundCircleColor = Color.WHITE;

    public Speedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the speed at once, whereas the library's speedTo moves the indicator there in an
     * animation.
     */
    public void speedTo(float speed) {
        this.speed = speed;
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    public void setLowSpeedColor(int color) { lowSpeedColor = color; invalidate(); }
    /**
     * The mark colour is stored but never drawn here, whereas the library paints its tick marks
     * with it.
     */
    public void setMarkColor(int color) { markColor = color; invalidate(); }
    public void setIndicatorColor(int color) { indicatorColor = color; invalidate(); }
    public void setSpeedTextColor(int color) { speedTextColor = color; invalidate(); }
    public void setBackgroundCircleColor(int color) { backgroundCircleColor = color; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundCircleColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 10);
        paint.setColor(speed > 0 ? indicatorColor : lowSpeedColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.9f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(speedTextColor);
        paint.setTextSize(r / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(Math.round(speed) + " Km/h", getWidth() / 2f, getHeight() / 2f, paint);
    }
}
