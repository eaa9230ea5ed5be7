/*
 * Immutable location payload received by the view model, which reads only Altitude, and only when
 * HasAltitude is true.
 */
package com.norderen.android.mapapp.infopane;

public class LocationChangedEvent {

    public final double Latitude;
    public final double Longitude;
    public final double Altitude;
    public final boolean HasAltitude;

    public LocationChangedEvent(double latitude, double longitude, double altitude, boolean hasAltitude) {
        this.Latitude = latitude;
        this.Longitude = longitude;
        this.Altitude = altitude;
        this.HasAltitude = hasAltitude;
    }
}
