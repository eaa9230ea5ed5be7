/*
 * Shared bounds of the visible area in map units, zero until assigned.
 */
package com.norderen.android.mapapp.map;

public class ScreenLimitContainer {
    public static float xMinScreen = 0;
    public static float yMinScreen = 0;
    public static float xMaxScreen = 0;
    public static float yMaxScreen = 0;
}
