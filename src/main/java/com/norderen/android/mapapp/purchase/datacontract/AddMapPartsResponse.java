/*
 * Reply to adding map parts; it adds one free map count to the base reply fields.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class AddMapPartsResponse extends BaseRestResponse {
    public int FreeMapCount;
}
