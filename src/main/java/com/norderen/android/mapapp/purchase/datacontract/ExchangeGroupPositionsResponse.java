/*
 * Reply carrying an array of group coordinates, without the base reply fields.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class ExchangeGroupPositionsResponse {
    public GroupCoordinate[] Coordinates;
}
