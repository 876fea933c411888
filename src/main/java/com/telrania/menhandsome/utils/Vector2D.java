package com.telrania.menhandsome.utils;

import android.graphics.PointF;

/**
 * A 2D vector, used for the line between two fingers so that a turn of that line can be measured.
 */
public class Vector2D extends PointF {

    public Vector2D() {
        super();
    }

    /**
     * Angle in degrees, in the range -180 to 180, that turns vector1 onto vector2; positive is
     * clockwise on screen (y grows downwards). Both vectors are normalised in place.
     */
    public static float getAngle(Vector2D vector1, Vector2D vector2) {
        vector1.normalize();
        vector2.normalize();
        double degrees = Math.toDegrees(Math.atan2(vector2.y, vector2.x) - Math.atan2(vector1.y, vector1.x));
        if (degrees > 180.0) {
            degrees -= 360.0;
        } else if (degrees < -180.0) {
            degrees += 360.0;
        }
        return (float) degrees;
    }

    /**
     * Scales this vector to length 1; a zero vector stays as it is.
     */
    public void normalize() {
        float length = (float) Math.sqrt(x * x + y * y);
        if (length != 0) {
            x /= length;
            y /= length;
        }
    }
}
