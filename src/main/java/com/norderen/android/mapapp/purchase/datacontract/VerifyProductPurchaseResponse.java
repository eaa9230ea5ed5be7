/*
 * Reply to a product purchase check carrying a total free map count.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class VerifyProductPurchaseResponse extends BaseRestResponse {
    public int TotalFreeMapCount;
}
