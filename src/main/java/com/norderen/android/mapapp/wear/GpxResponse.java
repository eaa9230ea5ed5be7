/*
 * Holds the map paths and waypoints of a GPX reply as public lists.
 */
package com.norderen.android.mapapp.wear;

import com.norderen.android.mapapp.map.MapPath;
import com.norderen.android.mapapp.map.Waypoint;

import java.util.List;

public class GpxResponse {
    public List<MapPath> Paths;
    public List<Waypoint> Waypoints;
}
