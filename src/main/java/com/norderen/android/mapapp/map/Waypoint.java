/*
 * A named point with geodetic position, altitude, UTC time text and map coordinates, written out
 * as a GPX wpt element.
 */
package com.norderen.android.mapapp.map;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Waypoint {

    private long ID = 0;
    public String name;
    public String time;
    public float x;
    public float y;
    public double latitude;
    public double longitude;
    public double altitude;
    /**
     * Shared by every waypoint; times are stored as text already formatted with it.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
    static {
        // The 'Z' marks UTC, so the times are written and read in UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public Waypoint(String name, double latitude, double longitude, double alt, Date time) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = alt;
        this.time = dateFormat.format(time);
    }

    /**
     * Expects four fields split by semicolons; the first is not read, and only name and map x and
     * y are set, with latitude, longitude and time left at their defaults.
     */
    public Waypoint(String serializedString) {
        String[] parts = serializedString.split(";");
        if (parts.length != 4) {
            throw new IllegalArgumentException("Serialied string must be delimetered with fields separated by ;");
        }

        name = parts[1];
        x = Float.parseFloat(parts[2]);
        y = Float.parseFloat(parts[3]);
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void initialize(MapLimitContainer mapLimits, int GZDzone) {
        // Map coordinates are computed only while both are zero, so values already set, such as
        // those read from a serialized string, are kept.
        if (this.x == 0 && this.y == 0) {
            double[] projected = CoordinateTransforms.geodetic_to_grid(this.latitude, this.longitude, GZDzone);
            // The first projected value is mirrored within the map's y range: with yMinMap 100,
            // yMaxMap 500 and a value of 200, y becomes 400.
            this.y = mapLimits.yMinMap + mapLimits.yMaxMap - (float)projected[0];
            this.x = (float)projected[1];
        }
    }

    public String serialize() {
        String serializedString = "\t<wpt lon=\"" + longitude + "\" lat=\"" + latitude + "\">" + "\n";
        serializedString += "\t\t<ele>" + altitude + "</ele>" + "\n";
        // Only the name is encoded; the other values are numbers or the formatted time, which hold
        // no markup characters.
        serializedString += "\t\t<name>" + TextUtils.htmlEncode(name) + "</name>" + "\n";
        serializedString += "\t\t<time>" + time + "</time>" + "\n";
        serializedString += "\t</wpt>" + "\n";
        return serializedString;
    }

}
