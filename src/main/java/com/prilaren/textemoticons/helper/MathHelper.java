/*
 * Computes the Euclidean distance between two points and keeps one lazily created shared DesUtils.
 * The float overload truncates each coordinate to int first, so (0.9, 0) to (0, 0) gives 0, not
 * 0.9.
 */
package com.prilaren.textemoticons.helper;

import android.graphics.Point;

public class MathHelper {
    private static DesUtils desUtils;

    public static float calcDistanceOfPoints(Point point1, Point point2) {
        float dx = point1.x - point2.x;
        float dy = point1.y - point2.y;
        // Example: (3, 4) and (0, 0) give 9 + 16 = 25, and the square root is 5.
        return (float) Math.sqrt(1.0 * dx * dx + dy * dy);
    }

    public static float calcDistanceOfPoints(float pointX1, float pointY1, float pointX2, float pointY2) {
        return calcDistanceOfPoints(new Point((int)pointX1, (int)pointY1), new Point((int)pointX2, (int)pointY2));
    }

    public static DesUtils getDesUtils() {
        // If construction throws, the error is printed and null is returned; the field stays null,
        // so the next call tries again.
        if (desUtils != null) {
            return desUtils;
        } else {
            try {
                desUtils = new DesUtils("DES_KEY_PLACEHOLDER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return desUtils;
        }
    }
}
