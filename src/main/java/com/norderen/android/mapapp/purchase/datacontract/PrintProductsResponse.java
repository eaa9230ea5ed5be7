/*
 * Reply listing print products, without the base reply fields.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class PrintProductsResponse {
    public PrintProduct[] Products;
}
