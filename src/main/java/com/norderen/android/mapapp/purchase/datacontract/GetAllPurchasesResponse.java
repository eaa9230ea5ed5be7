/*
 * Reply listing map parts as an array, reached through a getter and setter, on top of the base
 * reply fields.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class GetAllPurchasesResponse extends BaseRestResponse {
    MapPartDto[] mapParts;

    public MapPartDto[] getMapParts() {
        return mapParts;
    }

    public void setMapParts(MapPartDto[] mapParts) {
        this.mapParts = mapParts;
    }
}
