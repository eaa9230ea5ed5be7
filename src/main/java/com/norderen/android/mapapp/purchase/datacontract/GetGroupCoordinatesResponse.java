/*
 * Reply carrying an array of group coordinates on top of the base reply fields.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class GetGroupCoordinatesResponse extends BaseRestResponse {
    public GroupCoordinate[] Coordinates;
}
