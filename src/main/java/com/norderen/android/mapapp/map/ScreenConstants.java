/*
 * Screen size and density, held as shared static values that start at zero.
 */
package com.norderen.android.mapapp.map;

public class ScreenConstants {

    public static final int LOWDPI = 200;
    public static final int HIGHDPI = 400;

    public static int width = 0;
    public static int height = 0;
    public static int dpi = 0;

}
