/*
 * Pairs the path IDs and the waypoint IDs of a GPX request in two public arrays.
 */
package com.norderen.android.mapapp.wear;

public class GpxRequest {
    public long[] PathIds;
    public long[] WaypointIds;

    public GpxRequest(long[] pathIds, long[] waypointIds) {
        PathIds = pathIds;
        WaypointIds = waypointIds;
    }
}
