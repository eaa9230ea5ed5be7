/*
 * Reply to a purchase check, carrying a free map count.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class VerifyPurchaseResponse extends BaseRestResponse {
    public int FreeMapCount;
}
