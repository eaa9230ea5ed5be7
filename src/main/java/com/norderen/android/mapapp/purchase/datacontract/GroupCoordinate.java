/*
 * Position record whose alias, latitude, longitude and compass fields map to capitalised JSON keys
 * through Gson. The x and y coordinates have no such mapping, and neither constructor sets them.
 */
package com.norderen.android.mapapp.purchase.datacontract;

import com.google.gson.annotations.SerializedName;

public class GroupCoordinate {
    @SerializedName("Alias")
    public String alias;
    @SerializedName("Latitude")
    public double latitude;
    @SerializedName("Longitude")
    public double longitude;
    @SerializedName("Compass")
    public double compass;
    public double xCoordinate;
    public double yCoordinate;

    public GroupCoordinate(String alias, double latitude, double longitude, double compass){
        this.alias = alias;
        this.latitude = latitude;
        this.longitude = longitude;
        this.compass = compass;
    }

    /**
     * Leaves the alias null; only the position and compass are filled in.
     */
    public GroupCoordinate(double latitude, double longitude, double compass){
        this.latitude = latitude;
        this.longitude = longitude;
        this.compass = compass;
    }
}
