/*
 * Reply to creating a print order, carrying a single checkout link string.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class CreateNewPrintOrderResponse {
    public String CheckoutHref;
}
