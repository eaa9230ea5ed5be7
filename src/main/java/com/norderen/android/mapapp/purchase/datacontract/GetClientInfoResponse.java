/*
 * Client info reply carrying map parts, a discount and its text, an alias and a free map count.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class GetClientInfoResponse extends BaseRestResponse {
    public MapPartDto[] MapParts;
    public double Discount;
    public String DiscountText;
    public String Alias;
    public int FreeMapCount;
}
