/*
 * Holds zoom state shared app-wide in static fields, with separate current and maximum levels for
 * the background and overlay map layers.
 */
package com.norderen.android.mapapp.map;

public class ZoomInfo {

    // DPI related
    public static float dp_dm;

    // Zoom related
    public static int activeZoomLevelBackground = 1;
    public static int activeZoomLevelOverlay = 1;

    public static final double zOffsetBackground = 2d;
    public static final double zOffsetOverlay = 0.5d;
    public static double trueZoomLevelOverlay = 1d;

    public static final int minZoomLevel = 1;
    /**
     * Zero until set through the setters below, as int statics default to 0.
     */
    public static int maxZoomLevelBackground;
    public static int maxZoomLevelOverlay;

    public static void setBackgroundMaxZoomLevel(int maxLevel) {
        maxZoomLevelBackground = maxLevel;
    }

    public static void setOverlayMaxZoomLevel(int maxLevel) {
        maxZoomLevelOverlay = maxLevel;
    }

}
